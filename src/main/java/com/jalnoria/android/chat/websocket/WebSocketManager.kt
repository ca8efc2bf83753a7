package com.jalnoria.android.chat.websocket

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.focus.GroupFocusSocketSync
import com.jalnoria.android.chat.messages.IncomingMessageObserver
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs the chat-data socket for the signed-in account: opens it with the session guard, the
 * incoming message loop and the focus sync, closes it on logout, and holds it closed while
 * messaging is paused.
 */
@Singleton
class WebSocketManager @Inject constructor(
    private val appWebSocketHelper: AppWebSocketHelper,
    private val incomingMessageObserver: IncomingMessageObserver,
    private val sessionAuthGuard: SessionAuthGuard,
    private val groupFocusSocketSync: GroupFocusSocketSync,
) : ProxyConfigProvider.Reconnectable {
    @Volatile private var started = false
    @Volatile private var paused = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        L.i { "[WebSocketManager] start paused=$paused" }
        sessionAuthGuard.start()
        groupFocusSocketSync.start()
        incomingMessageObserver.start()
        if (!paused) appWebSocketHelper.connect()
    }

    @Synchronized
    fun stop() {
        if (!started) return
        started = false
        L.i { "[WebSocketManager] stop" }
        appWebSocketHelper.disconnect()
        incomingMessageObserver.stop()
        groupFocusSocketSync.stop()
        sessionAuthGuard.stop()
    }

    /** Closes the socket until [resume]; nothing reconnects meanwhile. */
    @Synchronized
    fun pause() {
        paused = true
        appWebSocketHelper.disconnect()
    }

    @Synchronized
    fun resume() {
        paused = false
        if (started) appWebSocketHelper.connect()
    }

    /** Opens a fresh socket now, e.g. after the route (proxy) changed. */
    @Synchronized
    override fun reconnect() {
        if (!started || paused) return
        appWebSocketHelper.disconnect()
        appWebSocketHelper.connect()
    }
}
