package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.log.lumberjack.L

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Drains the pending and failed retry queues on behalf of an owner and reports
 * the residual each processor returned.
 */
@Singleton
class MigrationRetryQueueDrain @Inject constructor(
    private val pendingMessageProcessor: PendingMessageProcessor,
    private val failedMessageProcessor: FailedMessageProcessor,
) {

    /** Residual exactly as far as the processors reported it (each null == skipped). */
    suspend fun drainAsOwner(owner: String): RetryQueueResidual {
        // Each step is contained on its own: a failed drain of one retry list
        // must not escape this suspend fun or deny the other list its drain.
        val pending = drainSafely("pending") { pendingMessageProcessor.drainAsOwner(owner) }
        // Runs whether or not the pending drain failed, since drainSafely turns that failure into
        // null.
        val failed = drainSafely("failed") { failedMessageProcessor.drainAsOwner(owner) }
        L.i {
            "[MigrationPause] event=retry_queue_residual failed=${failed ?: "skipped"} pending=${pending ?: "skipped"}"
        }
        // Arguments are positional: failed comes first, then pending, which is the reverse of the
        // drain order.
        return RetryQueueResidual(failed, pending)
    }

    /** null == the drain step failed; the residual stays unknown, not "0, drained". */
    private suspend fun drainSafely(queue: String, drain: suspend () -> Int): Int? =
        try {
            drain()
        } catch (e: CancellationException) {
            // Honor the coroutine cancellation contract.
            throw e
        } catch (e: Exception) {
            L.e { "[MigrationPause] event=retry_queue_drain_failed queue=$queue ${e.stackTraceToString()}" }
            null
        }

}
