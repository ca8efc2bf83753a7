/*
 * Wraps a connection-state flow in a cold flow that passes CONNECTED values through and drops
 * every other state.
 */
package com.jalnoria.android.chat.websocket.monitor

import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Filter: only re-emit CONNECTED.
 */
private class AwaitKeepAliveTickFilter(
    private val upstream: Flow<WebSocketConnectionState>,
) {
    fun asFlow(): Flow<WebSocketConnectionState> = flow {
        // Repeated CONNECTED values are not deduplicated, so each one is emitted again.
        upstream.collect { state ->
            if (state == WebSocketConnectionState.CONNECTED) emit(state)
        }
    }
}
