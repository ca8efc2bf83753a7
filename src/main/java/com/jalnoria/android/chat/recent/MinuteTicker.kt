package com.jalnoria.android.chat.recent

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.minutes

// Emits the current time right away and then once every minute.
internal fun minuteTicker(): Flow<Long> = flow {
    // Never ends on its own; stops only when the collector cancels.
    while (true) {
        emit(System.currentTimeMillis())
        delay(1.minutes)
    }
}
