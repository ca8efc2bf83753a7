/*
 * Lists the tile roles, each paired with the JSON string it maps to.
 */
package com.jalnoria.android.call.layout

enum class TileRole(override val json: String) : JsonEnum {
    SOLO("solo"),
    GRID("grid"),
    MAIN("main"),
    PIP("pip"),
    SHARE("share"),
    OVERFLOW("overflow"),
}
