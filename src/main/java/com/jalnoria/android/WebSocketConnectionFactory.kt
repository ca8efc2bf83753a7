/*
 * Dagger assisted factory producing a WebSocketConnection from caller-supplied auth and URL
 * getters and a KeepAliveSender.
 */
package com.jalnoria.android

import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface WebSocketConnectionFactory {
    /**
     * The two getters share the same function type, so identifiers distinguish them.
     */
    fun createWebSocketConnection(
        @Assisted("auth") basicAuth: () -> String,
        @Assisted("urlGetter") webSocketUrlGetter: () -> String,
        keepAliveSender: KeepAliveSender
    ): WebSocketConnection
}
