package com.jalnoria.android.call.layout

/** An enum with a JSON string form. */
interface JsonEnum {
    /**
     * The value's JSON string, for example "grid" for LayoutMode.GRID.
     */
    val json: String
}
