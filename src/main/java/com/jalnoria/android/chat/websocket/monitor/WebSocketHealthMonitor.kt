/*
 * Watches one chat socket and keeps it alive or reconnects it. monitor() starts a single coroutine
 * that collects the connection's state flow with collectLatest, so each new state cancels whatever
 * the previous state was still doing. A connected state runs the keep-alive loop under a fresh
 * socketGeneration. A state mapped to IGNORE gets a connect timeout. Reconnect states back off,
 * wait for the messaging gate and then connect again. onKeepAliveResponse feeds the heartbeat flow
 * that the loop waits on, and stopMonitoring cancels the coroutine and the wake alarm.
 */
package com.jalnoria.android.chat.websocket.monitor

import android.content.Context
import android.os.SystemClock
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.monitor.BackgroundPowerSampler
import com.jalnoria.android.base.monitor.PowerEvent
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator
import com.jalnoria.android.websocket.api.websocket.HealthMonitor
import com.jalnoria.android.websocket.api.websocket.LocalDisconnectReason
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import util.AppForegroundObserver

/**
 * Keeps the chat socket alive: while connected it sends a keep-alive every interval and drops the
 * link when one goes unanswered; when the link drops or fails it reconnects with a capped
 * exponential backoff, first re-running the speed test when the policy says to switch hosts, and
 * never while messaging is paused. A handshake that hangs is abandoned.
 */
@Singleton
class WebSocketHealthMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val urlManager: UrlManager,
    private val speedTestCoordinator: DomainSpeedTestCoordinator,
    private val keepAliveWakeAlarm: KeepAliveWakeAlarm,
    internal val powerSampler: BackgroundPowerSampler,
    private val messagingGate: MessagingGate,
) : HealthMonitor {

    /**
     * SupervisorJob keeps the scope usable after a watch coroutine fails or is cancelled, so a
     * later monitor() call can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * There is no replay, so an ALARM emitted while the loop is not waiting in wakes.first() is
     * lost; the loop's own interval timeout still ends that wait.
     */
    private val wakes = MutableSharedFlow<WakeReason>(extraBufferCapacity = 4)
    /**
     * Holds the elapsedRealtime of the last keep-alive response, and is 0 until the first one
     * arrives.
     */
    private val heartbeat = MutableStateFlow(0L)
    private var job: Job? = null

    @Volatile var isMonitoring = false
        private set
    /**
     * Grows by one on each connect; a keep-alive loop exits as soon as this no longer equals the
     * generation it was started with.
     */
    @Volatile var socketGeneration = 0L
        private set
    val lastHeartbeatResponseElapsed: Long get() = heartbeat.value

    /**
     * Gives 30 s between keep-alives in the foreground and 4 min in the background.
     */
    internal var keepAliveIntervalMs: (foreground: Boolean) -> Long = { if (it) KEEP_ALIVE_FOREGROUND_MS else KEEP_ALIVE_BACKGROUND_MS }
    internal var responseDeadlineMs = RESPONSE_DEADLINE_MS
    internal var connectTimeoutMs = CONNECT_TIMEOUT_MS
    internal var backoffBaseMs = BACKOFF_BASE_MS

    @Synchronized
    override fun monitor(connection: WebSocketConnection) {
        // A second call while the watch job is active is ignored; a finished or cancelled job is
        // replaced.
        if (job?.isActive == true) return
        isMonitoring = true
        job = scope.launch { watch(connection) }
    }

    @Synchronized
    override fun stopMonitoring(connection: WebSocketConnection) {
        isMonitoring = false
        job?.cancel()
        job = null
        // The alarm is armed only by the background keep-alive, and cancelling it here stops late
        // ALARM wakes.
        keepAliveWakeAlarm.cancel()
    }

    override fun onKeepAliveResponse(connection: WebSocketConnection) {
        heartbeat.value = SystemClock.elapsedRealtime()
    }

    private suspend fun watch(connection: WebSocketConnection) {
        var failures = 0
        // collectLatest cancels the block for the old state when a new one arrives, so a running
        // keep-alive loop, a pending connect timeout or a backoff delay ends there.
        connection.webSocketConnectionState.collectLatest { state ->
            val policy = reconnectPolicyFor(state, connection.closedByServer, connection.localDisconnectReason)
            when (policy) {
                ReconnectPolicy.CONNECTED -> {
                    failures = 0
                    // This is incremented before keepAlive starts, so the new loop captures the
                    // new value and any older loop stops at its next check.
                    socketGeneration++
                    keepAlive(connection, socketGeneration)
                }
                ReconnectPolicy.IGNORE -> {
                    // The connection is cancelled only if no other state arrives within
                    // connectTimeoutMs.
                    delay(connectTimeoutMs)
                    L.i { "${connection.name} [ws]monitor: connecting timeout after ${connectTimeoutMs}ms, canceling connection" }
                    connection.cancelConnection(LocalDisconnectReason.CONNECT_TIMEOUT)
                }
                ReconnectPolicy.RECONNECT_KEEP_HOST, ReconnectPolicy.RECONNECT_SWITCH_HOST -> {
                    failures++
                    val cap = reconnectBackoffCapMs(AppForegroundObserver.isForegrounded())
                    // Doubles per consecutive failure, with the shift capped at 10. Failures 1, 2
                    // and 4 give 1000, 2000 and 8000 ms, and the foreground or background cap
                    // bounds the result.
                    val backoff = minOf(backoffBaseMs shl minOf(failures - 1, 10), cap)
                    L.i { "${connection.name} [ws]monitor: state=$state policy=$policy retry in ${backoff}ms" }
                    if (policy == ReconnectPolicy.RECONNECT_SWITCH_HOST) speedTestCoordinator.runSpeedTest("ws_$state")
                    delay(backoff)
                    // Suspends after the backoff until the gate's flow yields a value that
                    // waitUntilMessagingOpenPredicate accepts.
                    messagingGate.onChanged.first(waitUntilMessagingOpenPredicate)
                    powerSampler.onEvent(PowerEvent.RECONNECTED)
                    connection.connect()
                }
            }
        }
    }

    private suspend fun keepAlive(connection: WebSocketConnection, generation: Long) {
        // Starting as CONNECTED skips the send on the first pass, so the first keep-alive goes out
        // one interval after connecting.
        var wake: WakeReason? = WakeReason.CONNECTED
        while (isMonitoring && socketGeneration == generation) {
            val foreground = AppForegroundObserver.isForegrounded()
            if (wake == null || wake == WakeReason.ALARM) {
                // The time is taken before sending, so even an immediate response satisfies it >=
                // sent.
                val sent = SystemClock.elapsedRealtime()
                if (connection.sendKeepAlive()) powerSampler.onEvent(PowerEvent.KEEP_ALIVE_SENT)
                // The first check reads the current value, and a response recorded earlier does
                // not count. With sent=5000 and heartbeat=4000 the code waits; a response at 5200
                // answers it.
                val answered = withTimeoutOrNull(responseDeadlineMs) { heartbeat.first { it >= sent } } != null
                if (!answered) {
                    L.w { "${connection.name} [ws]monitor: keep-alive response deadline missed deadline=${responseDeadlineMs}ms, force reconnecting" }
                    powerSampler.onEvent(PowerEvent.KEEP_ALIVE_MISSED)
                    // The loop ends here, and the state change that follows reaches watch through
                    // collectLatest.
                    connection.disconnectWhenConnected(LocalDisconnectReason.HEARTBEAT_LOST)
                    return
                }
            }
            val interval = keepAliveIntervalMs(foreground)
            // In the background only, an alarm also wakes the loop. Its callback counts a
            // WAKE_KEEP_ALIVE only when the emit is accepted.
            if (!foreground) keepAliveWakeAlarm.arm(interval) { if (wakes.tryEmit(WakeReason.ALARM)) powerSampler.onEvent(PowerEvent.WAKE_KEEP_ALIVE) }
            // A timeout yields null, which sends a keep-alive on the next pass just as ALARM does.
            wake = withTimeoutOrNull(interval) { wakes.first() }
        }
    }

    companion object {
        const val KEEP_ALIVE_FOREGROUND_MS = 30_000L
        const val KEEP_ALIVE_BACKGROUND_MS = 4 * 60_000L
        const val RESPONSE_DEADLINE_MS = 30_000L
        const val CONNECT_TIMEOUT_MS = 10_000L
        const val BACKOFF_BASE_MS = 1_000L
    }
}
