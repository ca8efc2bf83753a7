package com.jalnoria.android.websocket.api.util

/** A group id in the form the server's messages carry: the bytes of the id the app keeps. */
fun String.transformGroupIdFromLocalToServer(): ByteArray = toByteArray(Charsets.UTF_8)
