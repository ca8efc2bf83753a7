package com.jalnoria.android.base.utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Samples the upstream flow: the first value is emitted immediately without delay (if it satisfies the predicate);
 * subsequent values trigger a silent period of [periodMillis]; after the period ends, if any values were received,
 * the latest is emitted immediately and a new silent period starts.
 *
 * Buffering starts immediately from the first upstream emission, so a value that does not satisfy the predicate is
 * kept and emitted after [periodMillis] unless a matching value arrives first.
 *
 * @param periodMillis Silent period in milliseconds; must be positive.
 * @param predicate Predicate to select the first emitted value; defaults to picking the first emission.
 */
fun <T> Flow<T>.sampleAfterFirst(
    periodMillis: Long,
    predicate: (T) -> Boolean = { true }
): Flow<T> {
    require(periodMillis > 0) { "periodMillis should be positive" }
    return channelFlow {
        var firstEmitted = false
        var beforeFirst: T? = null
        var latest: T? = null
        val mutex = Mutex()
        var tickerJob: Job? = null
        var isAfterSilentPeriod = false

        suspend fun startTicker() {
            // Cancelling first ensures only one ticker runs and the silent period restarts from
            // the emission just made.
            tickerJob?.cancel()
            tickerJob = launch {
                if (!isActive) return@launch
                delay(periodMillis)
                while (true) {
                    val elementToEmit = mutex.withLock {
                        if (!firstEmitted) {
                            // Only emit after silent period when not yet sent
                            val e = beforeFirst
                            beforeFirst = null
                            if (e != null) {
                                firstEmitted = true
                                e
                            } else {
                                isAfterSilentPeriod = true
                                null
                            }
                        } else {
                            val e = latest
                            latest = null
                            // Mark that we are entering gap where next first value can emit immediately
                            if (e == null) {
                                // A full period passed with nothing buffered, so the next upstream
                                // value is sent at once. Example with period 100: values at 0, 30
                                // and 60 send 0 at once and 60 at 100; if nothing arrives by 200,
                                // a value at 250 is sent immediately and the ticker restarts.
                                isAfterSilentPeriod = true
                            }
                            e
                        }
                    }
                    if (elementToEmit != null) {
                        // Clear silent state since we just emitted after silence elapsed
                        mutex.withLock { isAfterSilentPeriod = false }
                        // trySend never suspends; if the channel buffer is full, the value is not
                        // delivered.
                        trySend(elementToEmit)
                    }
                    // Keep ticking while the scope is active
                    if (!isActive) return@launch
                    delay(periodMillis)
                }
            }
        }

        // Collection runs in a child coroutine so the block reaches awaitClose; both jobs are
        // cancelled when the channel closes.
        val collectJob = launch {
            collect { value ->
                if (!firstEmitted) {
                    if (predicate(value)) {
                        firstEmitted = true
                        // A buffered non-matching value is discarded once a matching one is sent.
                        beforeFirst = null
                        mutex.withLock { isAfterSilentPeriod = false }
                        trySend(value)
                        startTicker()
                    } else {
                        mutex.withLock { beforeFirst = value }
                        // The ticker starts only if idle, so repeated non-matching values do not
                        // keep pushing back the fallback emission.
                        if (tickerJob?.isActive != true) startTicker()
                    }
                } else {
                    val shouldEmitImmediately = mutex.withLock {
                        if (isAfterSilentPeriod) {
                            // Emit first-of-new-sequence immediately and start a new silent period
                            latest = null
                            // Reset here so later values in the new period are buffered, not sent.
                            isAfterSilentPeriod = false
                            true
                        } else {
                            latest = value
                            false
                        }
                    }
                    if (shouldEmitImmediately) {
                        trySend(value)
                        startTicker()
                    } else {
                        // Ensure the ticker is running
                        if (tickerJob?.isActive != true) startTicker()
                    }
                }
            }
            // Upstream completed: stop the ticker, send what it still holds and close, so the
            // completion reaches downstream.
            tickerJob?.cancelAndJoin()
            mutex.withLock { beforeFirst ?: latest }?.let { trySend(it) }
            close()
        }

        awaitClose {
            collectJob.cancel()
            tickerJob?.cancel()
        }
    }
}
