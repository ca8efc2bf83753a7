/*
 * Two overflow modes, each exposing its lowercase name through JsonEnum's json.
 */
package com.jalnoria.android.call.layout

/** Overflow mode. */
enum class Overflow(override val json: String) : JsonEnum {
    PAGES("pages"), MORE("more"),
}
