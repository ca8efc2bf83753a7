/*
 * Gives Hilt one app-wide chat-data WebSocketConnection built by WebSocketConnectionFactory. The
 * credential and the host are passed as lambdas rather than values, so they can be read again
 * after injection. A signed-out user yields an empty credential rather than null.
 */
package com.jalnoria.android.chat.websocket.di

import com.jalnoria.android.WebSocketConnectionFactory
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object WebSocketModule {

    /**
     * Path of the keep-alive request that the KeepAliveSender sends over the connection.
     */
    const val KEEP_ALIVE_PATH = "/v1/keepalive"

    /** The chat-data socket: the account's permanent credential, the current chat host. */
    @Provides
    @Singleton
    fun provideUChatDataWebSocketConnection(
        urlManager: UrlManager,
        webSocketConnectionFactory: WebSocketConnectionFactory,
    ): WebSocketConnection = webSocketConnectionFactory.createWebSocketConnection(
        { globalServices.userManager.getUserData()?.baseAuth.orEmpty() },
        { urlManager.getWebSocketUrl() },
        KeepAliveSender { it.sendKeepAliveRequest(KEEP_ALIVE_PATH) },
    )
}
