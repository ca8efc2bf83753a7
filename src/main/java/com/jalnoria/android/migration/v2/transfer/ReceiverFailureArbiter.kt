package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Owns the receiver's failure policy: a link drop is held back for a grace period, because the sender
 * may follow it with a cancel; any other failure is reported at once. Timers are injectable.
 */
class ReceiverFailureArbiter(
    private val scope: CoroutineScope,
    private val fail: (reason: String) -> Unit,
    private val cancelGraceMs: Long = CANCEL_GRACE_MS,
    private val uploadStartTimeoutMs: Long = UPLOAD_START_TIMEOUT_MS,
) {

    /** Delayed report of a link drop, waiting out [cancelGraceMs]. */
    private var pendingDrop: Job? = null

    /** Fails the session as a dropped link if no upload starts within [uploadStartTimeoutMs] of prepare. */
    private var uploadWatchdog: Job? = null

    @Synchronized
    fun onPrepared() {
        // A second prepare restarts the window, so only one watchdog timer is ever running.
        uploadWatchdog?.cancel()
        uploadWatchdog = scope.launch {
            delay(uploadStartTimeoutMs)
            L.w { "[MigrationV2][P2P][Rx] no upload within ${uploadStartTimeoutMs}ms of prepare — the sender is gone" }
            fail(DROPPED_LINK)
        }
    }

    @Synchronized
    fun onUploadStarted() {
        uploadWatchdog?.cancel()
        uploadWatchdog = null
    }

    @Synchronized
    fun onPeerCancelled() {
        // Clearing first drops any link drop still in its grace period, so a cancel that arrives
        // within the grace period is reported as PEER_LEFT instead of DROPPED_LINK.
        clear()
        fail(PEER_LEFT)
    }

    /** A dropped link is held back (the cancel may follow); any other failure is reported as-is. */
    fun onFailure(reason: String) {
        synchronized(this) {
            // Any failure, even one held back, means the upload no longer needs watching.
            uploadWatchdog?.cancel()
            uploadWatchdog = null
            // This is a substring match, so a wrapped reason such as DROPPED_LINK ("failed:
            // <code>") also counts as a drop.
            val dropped = reason.contains(MigrationError.ConnectionLost.code)
            val pending = pendingDrop
            if (!dropped) {
                // A non-drop failure replaces any held-back drop and is reported at once.
                pending?.cancel()
                pendingDrop = null
                fail(reason)
            } else if (pending?.isActive != true) {
                // Only the first drop starts a timer. Later drops within the grace period are
                // ignored, so the first reason is the one reported after 1_500 ms.
                pendingDrop = scope.launch {
                    delay(cancelGraceMs)
                    fail(reason)
                }
            }
        }
    }

    @Synchronized
    fun clear() {
        pendingDrop?.cancel()
        pendingDrop = null
        uploadWatchdog?.cancel()
        uploadWatchdog = null
    }

    companion object {
        const val CANCEL_GRACE_MS = 1_500L

        /** How long after prepare the first upload may take to start. */
        const val UPLOAD_START_TIMEOUT_MS = 30_000L

        /** Written into `failed: <reason>`; built from the wire codes of [MigrationError]. */
        val DROPPED_LINK = "failed: ${MigrationError.ConnectionLost.code}"
        val PEER_LEFT = "failed: ${MigrationError.SourceUnavailable.code}"
    }
}
