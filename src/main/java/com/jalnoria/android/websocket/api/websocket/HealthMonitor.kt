package com.jalnoria.android.websocket.api.websocket

import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection

/** Watches a connection: keeps it alive while connected and brings it back when it drops. */
interface HealthMonitor {
    fun monitor(connection: WebSocketConnection)
    fun stopMonitoring(connection: WebSocketConnection)
    fun onKeepAliveResponse(connection: WebSocketConnection)
}
