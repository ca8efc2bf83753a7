package com.jalnoria.android.chat.jobmanager.impl

object BackoffUtil {

    private const val BASE_MS = 1_000L

    /** 1 s doubled for each past attempt (attempt 1 waits 1 s), never more than [maxBackoff]. */
    fun exponentialBackoff(pastAttemptCount: Int, maxBackoff: Long): Long {
        val shift = (pastAttemptCount - 1).coerceIn(0, 30)
        return (BASE_MS shl shift).coerceAtMost(maxBackoff)
    }
}
