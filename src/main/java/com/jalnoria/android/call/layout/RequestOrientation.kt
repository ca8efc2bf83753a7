/*
 * Orientation's two values plus ANY, each json value the lowercase constant name.
 */
package com.jalnoria.android.call.layout

/** Requested orientation. */
enum class RequestOrientation(override val json: String) : JsonEnum {
    PORTRAIT("portrait"), LANDSCAPE("landscape"),
    ANY("any"),
}
