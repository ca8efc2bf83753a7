package com.jalnoria.android.base.utils.time

import android.os.SystemClock

/**
 * The server's clock: once [anchor]ed to a time the server reported, it runs on from there with
 * the device's monotonic clock, so a wrong or changed device clock does not move it. Before that
 * it is the device clock.
 */
object ServerTimeProvider {
    @Volatile
    private var anchorServerMillis = 0L

    @Volatile
    private var anchorElapsed = -1L

    fun isAnchored(): Boolean = anchorElapsed >= 0L

    @Synchronized
    fun nowMillis(): Long {
        val elapsedAt = anchorElapsed
        return if (elapsedAt < 0L) System.currentTimeMillis()
        else anchorServerMillis + (SystemClock.elapsedRealtime() - elapsedAt)
    }

    /** Records that the server's clock read [serverMillis] at device [elapsedRealtime]. */
    @Synchronized
    fun anchor(serverMillis: Long, elapsedRealtime: Long = SystemClock.elapsedRealtime()) {
        anchorServerMillis = serverMillis
        anchorElapsed = elapsedRealtime
    }
}
