package com.jalnoria.android.chat.websocket.monitor

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.monitor.PowerEvent
import com.jalnoria.android.websocket.api.websocket.LocalDisconnectReason
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import com.jalnoria.android.websocket.internal.websocket.getValue

/**
 * Runs once the keep-alive response deadline has expired.
 * If no heartbeat response arrived since the probe was sent, declare the link dead and force a reconnect.
 */
private fun WebSocketHealthMonitor.armResponseDeadlineCheck(
    generation: Long,
    sentElapsed: Long,
    webSocketConnection: WebSocketConnection,
) {
    // A generation mismatch means the socket was replaced after this check was armed, so the
    // expired deadline belongs to an old socket.
    if (!isMonitoring || socketGeneration != generation) return
    // A response stamped at or after the send time counts as answered.
    if (lastHeartbeatResponseElapsed >= sentElapsed) return
    // Only a live CONNECTED link is torn down here.
    if (webSocketConnection.webSocketConnectionState.getValue() != WebSocketConnectionState.CONNECTED) return

    L.w { "${webSocketConnection.name} [ws]monitor: keep-alive response deadline missed deadline=30000ms, force reconnecting" }
    powerSampler.onEvent(PowerEvent.KEEP_ALIVE_MISSED)
    webSocketConnection.disconnectWhenConnected(LocalDisconnectReason.HEARTBEAT_LOST)
}
