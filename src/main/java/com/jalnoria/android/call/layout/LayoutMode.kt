package com.jalnoria.android.call.layout

/** Layout strategy. */
enum class LayoutMode(override val json: String) : JsonEnum {
    /** Single focus. */
    SOLO("solo"),

    /** Grid. */
    GRID("grid"),

    /** Picture-in-picture. */
    PIP("pip"),

    /** Two-person layout. */
    DUO("duo"),

    /** Share mode. */
    SHARE("share"),
}
