/*
 * Four corner constants whose json values are their lowercase two-letter names.
 */
package com.jalnoria.android.call.layout

/** PiP corner. */
enum class PipCorner(override val json: String) : JsonEnum {
    TL("tl"), TR("tr"), BL("bl"), BR("br"),
}
