/*
 * Lists the window classes, each paired with its JSON string.
 */
package com.jalnoria.android.call.layout

/** Declared window class. */
enum class WindowClass(override val json: String) : JsonEnum {
    COMPACT("compact"),
    WIDE("wide"),
}
