/*
 * Drives two ticking texts from two timestamp flows. Each collectLatest loop restarts when its
 * timestamp changes, and a value of 0 or less stops the loop. Each tick waits exactly until the
 * next whole-second boundary, so the text stays in step with the clock.
 */
package com.jalnoria.android.call.manager

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The call duration shown on the call screen ("mm:ss", "h:mm:ss" past an hour), ticking from [connectedAt],
 * and the meeting countdown that runs to [countDownEndsAt], its text handed to [onCountDownText].
 */
class CallTimerManager(
    scope: CoroutineScope,
    connectedAt: StateFlow<Long>,
    countDownEndsAt: StateFlow<Long>,
    onCountDownText: (String) -> Unit,
    private val now: () -> Long = SystemClock::elapsedRealtime,
) {
    private val text = MutableStateFlow("00:00")
    private val running = MutableStateFlow(false)
    private val countDownOn = MutableStateFlow(false)
    private val countDownLeft = MutableStateFlow(0L)
    val callDurationText: StateFlow<String> = text.asStateFlow()
    val callTimerRunning: StateFlow<Boolean> = running.asStateFlow()
    val countDownEnabled: StateFlow<Boolean> = countDownOn.asStateFlow()
    /** Whole seconds left on the countdown; it stays at 0 once run out. */
    val countDownSeconds: StateFlow<Long> = countDownLeft.asStateFlow()


    init {
        scope.launch {
            // When a new start time arrives, the old loop is cancelled; on 0, running turns false
            // and the text keeps its last value.
            connectedAt.collectLatest { start ->
                running.value = start > 0
                while (start > 0) {
                    text.value = format((now() - start) / 1000)
                    // Waits to the next whole second: 2350 ms elapsed gives a delay of 650.
                    delay(1000 - (now() - start) % 1000)
                }
            }
        }
        scope.launch {
            countDownEndsAt.collectLatest { end ->
                countDownOn.value = end > 0
                while (end > 0) {
                    // Seconds are rounded up. Example: 2350 ms left shows 3 and waits 350. Then
                    // 2000 shows 2, and 1000 shows 1. Then 0 shows 00:00 and the loop stops.
                    val left = (end - now()).coerceAtLeast(0)
                    countDownLeft.value = (left + 999) / 1000
                    onCountDownText(format(countDownLeft.value))
                    if (left == 0L) break
                    delay((left - 1) % 1000 + 1)
                }
            }
        }
    }

    companion object {
        /**
         * 3725 gives "1:02:05", and 125 gives "02:05".
         */
        fun format(seconds: Long): String {
            val h = seconds / 3600
            val m = seconds / 60 % 60
            val s = seconds % 60
            return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
        }
    }
}
