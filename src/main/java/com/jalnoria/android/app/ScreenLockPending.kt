package com.jalnoria.android.app

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks whether a screen-lock check is pending.
 *
 * - `onCheckScheduled()` sets the flag and starts a [MAX_PENDING_MS] watchdog.
 * - `onDecided()` clears the flag and cancels the watchdog.
 * - `onRetryScheduled()` leaves the flag and watchdog as they are.
 *
 * If no decision arrives within [MAX_PENDING_MS], the watchdog clears the flag.
 */
class ScreenLockPending(
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val elapsed: () -> Long = { SystemClock.elapsedRealtime() },
) {

    private val _pending = MutableStateFlow(false)
    val state: StateFlow<Boolean> = _pending.asStateFlow()

    /** When [onCheckScheduled] last set the flag, as read from [elapsed]. */
    @Volatile private var setAt: Long = 0L

    companion object {
        /** Maximum time the pending flag may stay set before the watchdog clears it. */
        const val MAX_PENDING_MS = 5_000L
    }

    private val watchdog = object : Runnable {
        override fun run() {
            if (!_pending.value) return
            // Age is measured from the last onCheckScheduled; onRetryScheduled never resets setAt.
            // Example: set at 1000, run at 4000 gives age 3000, so it re-posts for 2000.
            val age = elapsed() - setAt
            if (age < MAX_PENDING_MS) {
                handler.postDelayed(this, MAX_PENDING_MS - age) // not stale yet
                return
            }
            L.w { "[ScreenLock] pending flag expired ageMs=$age" }
            _pending.value = false
        }
    }

    fun onCheckScheduled() {
        setAt = elapsed()
        _pending.value = true
        // Removing first keeps a single watchdog and restarts the 5000 ms window on each
        // scheduling.
        handler.removeCallbacks(watchdog)
        handler.postDelayed(watchdog, MAX_PENDING_MS)
    }

    fun onDecided() {
        // Cancelled before clearing so no later run sees this decided check.
        handler.removeCallbacks(watchdog)
        _pending.value = false
    }

    /** A retry keeps the flag set; nothing changes here. */
    fun onRetryScheduled() {
    }
}
