/*
 * Vibrates through the system Vibrator: a repeating ring pattern or a single pulse; cancel stops
 * either one.
 */
package com.jalnoria.android.call.manager

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import javax.inject.Inject
import javax.inject.Singleton

/** Vibrates for a ringing call (repeating until cancelled) and once for short cues. */
@Singleton
class CallVibrationManager @Inject constructor(private val context: Context) {
    /**
     * Looked up on each use; null when the service is missing, and then every call does nothing.
     */
    private val vibrator: Vibrator? get() = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    fun startRinging() {
        // Repeat index 0 loops the whole pattern until cancel.
        vibrator?.vibrate(VibrationEffect.createWaveform(RING_PATTERN, 0))
    }

    fun vibrateOnce(millis: Long = 300L) {
        vibrator?.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    fun cancel() {
        vibrator?.cancel()
    }

    private companion object {
        /**
         * The pattern is 0 ms wait, 800 ms on, 1200 ms off.
         */
        val RING_PATTERN = longArrayOf(0L, 800L, 1200L)
    }
}
