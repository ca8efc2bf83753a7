/*
 * Maps a JSON string back to its enum constant.
 */
package com.jalnoria.android.call.layout

/**
 * Returns the first matching constant; an unmatched string throws IllegalStateException.
 */
internal inline fun <reified E> jsonEnum(value: String): E
    where E : Enum<E>, E : JsonEnum =
        enumValues<E>().firstOrNull { it.json == value }
            ?: error("no ${E::class.simpleName} '$value'")
