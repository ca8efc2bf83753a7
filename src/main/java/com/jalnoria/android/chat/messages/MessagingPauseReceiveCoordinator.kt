package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.chat.PendingMessageHelper
import com.jalnoria.android.chat.websocket.WebSocketManager

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The MessagingGate consumer: Open = resume the socket + pull what the pause
 * deferred (and, after an earlier open, trigger both retry processors);
 * any other state = pause the socket.
 */
@Singleton
class MessagingPauseReceiveCoordinator @Inject constructor(
    private val messagingGate: MessagingGate,
    private val scope: CoroutineScope,
    private val webSocketManager: Provider<WebSocketManager>,
    private val pendingMessageHelper: Provider<PendingMessageHelper>,
    private val pendingMessageProcessor: Provider<PendingMessageProcessor>,
    private val failedMessageProcessor: Provider<FailedMessageProcessor>,
) {

    /**
     * Guards against a second collector; two collectors would each resume and pause the socket on
     * the same edge.
     */
    private val started = AtomicBoolean(false)

    /** Idempotent; only the first call launches the collector, later calls return null. */
    fun start(): Job? {
        if (!started.compareAndSet(false, true)) return null
        return scope.launch {
            // Starts as "not open": only changes between open and not-open are edges,
            // so an initial non-Open state triggers nothing.
            var open = false
            // Becomes true after the first open edge. Since edges alternate, a later open with
            // this set always follows a close, which is the only case that triggers the
            // processors.
            var openedBefore = false
            messagingGate.onChanged.collect { state ->
                val isOpen = state == MessagingPauseState.Open
                // Moving between two non-Open states is not an edge, so the socket is not paused
                // twice.
                if (isOpen == open) return@collect
                open = isOpen
                if (isOpen) {
                    onOpened(afterPause = openedBefore)
                    // Set only after onOpened, so the first open passes afterPause = false.
                    openedBefore = true
                } else {
                    onClosed()
                }
            }
        }
    }

    /**
     * Open edge. The socket and deferred pull run on every open edge; the
     * processors are triggered only when an earlier open edge was already seen.
     */
    private fun onOpened(afterPause: Boolean) {
        // Each step has its own guard, so a failed resume still lets the deferred pull run.
        safely("resume_socket") { webSocketManager.get().resume() }
        safely("deferred_pull") { pendingMessageHelper.get().runDeferredPull() }
        if (afterPause) {
            safely("drain_trigger") {
                pendingMessageProcessor.get().triggerProcess()
                failedMessageProcessor.get().triggerProcess()
            }
        }
    }

    /** Every non-Open state is the same stop. */
    private fun onClosed() {
        safely("pause_socket") { webSocketManager.get().pause() }
    }

    // Contains a failing step so the coordinator keeps running, and names the step in the log.
    private inline fun safely(step: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            L.e { "[MigrationPause] event=receive_coordinator_failed step=$step ${e.stackTraceToString()}" }
        }
    }
}
