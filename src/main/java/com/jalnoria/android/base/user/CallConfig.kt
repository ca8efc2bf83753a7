package com.jalnoria.android.base.user

/** Call settings from the server's configuration; the countdown thresholds are in milliseconds. */
data class CallConfig(val countdownTimer: CountdownTimer? = null) {
    data class CountdownTimer(val shakingThreshold: Long? = null, val warningThreshold: Long? = null)
}
