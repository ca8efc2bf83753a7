/*
 * Enumerates two call types, each exposing its string through the json override.
 */
package com.jalnoria.android.call.layout

enum class CallType(override val json: String) : JsonEnum {
    ONE_ON_ONE("1on1"),
    GROUP("group"),
}
