package com.jalnoria.android.chat.websocket

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.session.AuthFailureSink
import com.jalnoria.android.base.session.InactiveDeviceNotifier
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.network.signal.DeviceRepository
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.push.exceptions.AuthorizationFailedException
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import dagger.Lazy
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Detects this device being kicked out by another device and forces a local logout.
 *
 * Auth rejections reported through [AuthFailureSink] and an `AUTHENTICATION_FAILED` state on the
 * chat-data socket are treated as hints only: the current credential is re-checked against the
 * server. Only an explicit [AuthorizationFailedException] for the still-current credential
 * triggers logout; any other failure is inconclusive and never does.
 *
 * The chat-data socket state also drives [InactiveDeviceNotifier].
 */
@Singleton
class SessionAuthGuard @Inject constructor(
    private val appWebSocketHelper: AppWebSocketHelper,
    private val deviceRepository: DeviceRepository,
    private val logoutManager: Lazy<LogoutManager>,
    private val userManager: UserManager,
    private val scope: CoroutineScope,
) : AuthFailureSink {

    /**
     * Conflated, so a burst of rejects collapses into one pending confirmation and only the latest
     * source is logged; trySend never suspends or fails while the channel is open.
     */
    private val signals = Channel<String>(Channel.CONFLATED)
    private val loggedOut = AtomicBoolean(false)

    private var job: Job? = null

    @Synchronized
    fun start() {
        if (job?.isActive == true) {
            L.w { "[SessionAuthGuard] already started, ignoring duplicate call" }
            return
        }
        L.i { "[SessionAuthGuard] start" }
        job = scope.launch {
            // Both collectors are children of job, so one cancel in stop() ends both.
            launch { collectSocketState() }
            launch { consumeSignals() }
        }
    }

    @Synchronized
    fun stop() {
        L.i { "[SessionAuthGuard] stop" }
        job?.cancel()
        job = null
        // Drops rejects queued before stop so a later start() does not confirm a stale signal.
        drainSignals()
    }

    /** [AuthFailureSink] implementation — queues a reject for confirmation. */
    override fun onAuthRejected(source: String) {
        // Once logged out, new rejects are not queued at all.
        if (loggedOut.get()) return
        signals.trySend(source)
    }

    private suspend fun collectSocketState() {
        // Only the long-lived chat-data socket is watched here.
        appWebSocketHelper.chatDataWebSocketConnection.webSocketConnectionState.collect { state ->
            when (state) {
                WebSocketConnectionState.AUTHENTICATION_FAILED -> onAuthRejected("wsHandshake")

                // Raise the shared inactive notifier so the restore dialog appears straight away.
                WebSocketConnectionState.INACTIVE_FAILED -> InactiveDeviceNotifier.raise()

                // A live connection proves this device is active — drop any pending inactive
                // dialog request so it won't pop up after the user has already recovered.
                WebSocketConnectionState.CONNECTED -> InactiveDeviceNotifier.clear()

                WebSocketConnectionState.CONNECTING,
                WebSocketConnectionState.DISCONNECTED,
                WebSocketConnectionState.FAILED,
                WebSocketConnectionState.UNKNOWN_HOST_FAILED -> Unit
            }
        }
    }

    private suspend fun consumeSignals() {
        // Signals that arrive during a check or the delay below merge into one, so confirmations
        // run at most once per MIN_CONFIRM_INTERVAL_MS (5 s).
        for (source in signals) {
            // After logout the consumer exits instead of checking again.
            if (loggedOut.get()) return
            confirm(source)
            // Let bursts of signals settle before the next round.
            delay(MIN_CONFIRM_INTERVAL_MS)
        }
    }

    private suspend fun confirm(source: String) {
        val credential = currentCredential() ?: run {
            L.i { "[SessionAuthGuard] confirm skipped source=$source reason=noCredential" }
            return
        }
        L.i { "[SessionAuthGuard] confirming source=$source" }
        try {
            deviceRepository.checkDeviceAuthAs(credential, evictCache = true)
            // Credential is still accepted by the server → the rejects were a false alarm.
            L.i { "[SessionAuthGuard] confirm: credential still valid, false alarm source=$source" }
        } catch (e: CancellationException) {
            // Rethrown so that stop() can cancel a check in flight; the catch-all below would
            // otherwise swallow the cancellation.
            throw e
        } catch (e: AuthorizationFailedException) {
            // The credential may have been replaced or logged out while the authenticated request
            // was in flight. Never apply an old identity's verdict to the current user.
            if (currentCredential() != credential) {
                L.w { "[SessionAuthGuard] confirm ignored code=${e.code} source=$source reason=credentialChanged" }
                return
            }
            // Server rejected the current credential → log out once.
            if (loggedOut.compareAndSet(false, true)) {
                L.w { "[SessionAuthGuard] kick-out confirmed code=${e.code} source=$source, logging out" }
                logoutManager.get().doLogoutWithoutRemoveData()
            }
        } catch (e: Exception) {
            // Any other failure is inconclusive — do not log out.
            L.w { "[SessionAuthGuard] confirm inconclusive source=$source: ${e.stackTraceToString()}" }
        }
    }

    /**
     * An empty baseAuth counts as no credential, so confirm() skips the server check.
     */
    private fun currentCredential(): String? =
        userManager.getUserData()?.baseAuth?.takeIf { it.isNotEmpty() }

    private fun drainSignals() {
        while (true) { if (signals.tryReceive().isFailure) break }
    }

    private companion object {
        const val MIN_CONFIRM_INTERVAL_MS = 5_000L
    }
}
