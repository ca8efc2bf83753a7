/*
 * Adapts a connection-state flow into a flow of wake reasons, one wake per upstream emission.
 */
package com.jalnoria.android.chat.websocket.monitor

import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Map every state emission to WakeReason.CONNECTED.
 */
private class AwaitKeepAliveTickMap(
    private val upstream: Flow<WebSocketConnectionState>,
) {
    fun asFlow(): Flow<WakeReason> = flow {
        // Any upstream state, CONNECTED or not, yields one wake, so the count and order of
        // emissions carry over.
        upstream.collect { _ ->
            emit(WakeReason.CONNECTED)
        }
    }
}
