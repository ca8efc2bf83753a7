package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps the receiver's listener answering status queries for a while after the migration ends:
 * the listener is closed to new sessions and stopped on its own once the window elapses.
 *
 * Holds at most one listener: a second migration replaces the first rather than stacking listeners.
 */
class ReceiverLinger(
    private val scope: CoroutineScope,
    private val windowMs: Long = WINDOW_MS,
) {
    /** Whatever the migration is currently being served by. */
    interface Listener {
        /** Keep answering status queries, but refuse new sessions. */
        fun closeToNewSessions()

        /**
         * Always called outside this class's lock, so an implementation that blocks does not hold
         * up keep or stopNow.
         */
        fun stop()
    }

    /**
     * Guards current and expiry. Listener callbacks other than closeToNewSessions run outside this
     * lock.
     */
    private val lock = Any()
    private var current: Listener? = null
    private var expiry: Job? = null

    fun keep(listener: Listener) {
        val previous = synchronized(lock) {
            val earlier = current
            // The earlier listener's timer is cancelled, so only the newest listener has a pending
            // expiry.
            expiry?.cancel()
            current = listener
            listener.closeToNewSessions()
            expiry = scope.launch {
                delay(windowMs)
                // This only stops the listener if it is still current. This covers a timer that
                // had already fired and was waiting for the lock while keep or stopNow replaced
                // it.
                stopIfCurrent(listener, reason = "window elapsed")
            }
            earlier
        }
        // The replaced listener is stopped outside the lock.
        previous?.stop()
        L.i { "[MigrationV2][P2P][Rx] listener lingers for status queries windowMs=$windowMs" }
    }

    /** Stops the lingering listener right away, if there is one. */
    fun stopNow() {
        val previous = synchronized(lock) {
            val earlier = current
            current = null
            expiry?.cancel()
            expiry = null
            earlier
        }
        previous?.also {
            it.stop()
            L.i { "[MigrationV2][P2P][Rx] lingering listener stopped: superseded" }
        }
    }

    private fun stopIfCurrent(listener: Listener, reason: String) {
        synchronized(lock) {
            // The check is by identity, because a replaced listener must not clear its successor.
            if (current !== listener) return
            current = null
            expiry = null
        }
        listener.stop()
        L.i { "[MigrationV2][P2P][Rx] lingering listener stopped: $reason" }
    }

    companion object {
        /** How long a listener keeps answering after the migration ends. */
        const val WINDOW_MS = 5 * 60 * 1000L

        /** Process-wide instance, bound to [appScope]. */
        val shared: ReceiverLinger by lazy { ReceiverLinger(appScope) }
    }
}
