package com.jalnoria.android.websocket.internal.util

import com.google.gson.Gson

/** Writes request bodies as JSON. */
object JsonUtil {
    private val gson = Gson()

    fun toJson(value: Any): String = gson.toJson(value)
}
