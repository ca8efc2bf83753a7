/*
 * Two orientations, each carrying its lowercase name as the json value.
 */
package com.jalnoria.android.call.layout

enum class Orientation(override val json: String) : JsonEnum {
    PORTRAIT("portrait"), LANDSCAPE("landscape"),
}
