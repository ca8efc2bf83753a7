/*
 * After the connect timeout, if monitoring is still on, clears the shared job reference and
 * cancels the pending connection attempt.
 */
package com.jalnoria.android.chat.websocket.monitor

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.websocket.api.websocket.LocalDisconnectReason
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Handle connecting timeout — after 10 s, if still monitoring, cancel the connection attempt.
 */
private suspend fun WebSocketHealthMonitor.handleConnectingTimeoutJob(
    timeoutJob: Ref.ObjectRef<Job?>,
    webSocketConnection: WebSocketConnection,
) {
    // The delay can be cancelled, so cancelling this job before the timeout skips the cancel.
    delay(WebSocketHealthMonitor.CONNECT_TIMEOUT_MS)
    if (isMonitoring) {
        // The reference is cleared first so it no longer points at a job that has already fired.
        timeoutJob.element = null
        L.i { "${webSocketConnection.name} [ws]monitor: connecting timeout after 10000ms, canceling connection" }
        webSocketConnection.cancelConnection(LocalDisconnectReason.CONNECT_TIMEOUT)
    }
}
