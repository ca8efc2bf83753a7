package com.jalnoria.android.websocket.api.websocket

import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection

/** Sends one keep-alive over a connection; returns false when it could not be sent. */
fun interface KeepAliveSender {
    fun sendKeepAlive(connection: WebSocketConnection): Boolean
}
