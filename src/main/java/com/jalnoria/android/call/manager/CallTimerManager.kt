package com.jalnoria.android.call.manager

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The call duration shown on the call screen ("mm:ss", "h:mm:ss" past an hour), ticking from [connectedAt]. */
class CallTimerManager(scope: CoroutineScope, connectedAt: StateFlow<Long>, private val now: () -> Long = SystemClock::elapsedRealtime) {
    private val text = MutableStateFlow("00:00")
    private val running = MutableStateFlow(false)
    val callDurationText: StateFlow<String> = text.asStateFlow()
    val callTimerRunning: StateFlow<Boolean> = running.asStateFlow()


    init {
        scope.launch {
            connectedAt.collectLatest { start ->
                running.value = start > 0
                while (start > 0) {
                    text.value = format((now() - start) / 1000)
                    delay(1000 - (now() - start) % 1000)
                }
            }
        }
    }

    companion object {
        fun format(seconds: Long): String {
            val h = seconds / 3600
            val m = seconds / 60 % 60
            val s = seconds % 60
            return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
        }
    }
}
