package com.jalnoria.android.startup.prompt

import android.os.SystemClock

/** Monotonic clock backed by [SystemClock.elapsedRealtime]. */
private object ElapsedRealtime : () -> Long {
    /**
     * Counts from boot including deep sleep; unaffected by wall-clock changes.
     */
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
