package com.jalnoria.android.chat.websocket.monitor

import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import kotlinx.coroutines.flow.first

/**
 * Suspends until the state moves out of CONNECTED and returns the new state.
 */
private suspend fun leftConnectedState(webSocketConnection: WebSocketConnection): WebSocketConnectionState =
    webSocketConnection.webSocketConnectionState.first { it != WebSocketConnectionState.CONNECTED }
