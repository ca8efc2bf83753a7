/*
 * Three postures, each mapping to its lowercase name as the json value.
 */
package com.jalnoria.android.call.layout

enum class Posture(override val json: String) : JsonEnum {
    FLAT("flat"), TABLETOP("tabletop"), BOOK("book"),
}
