/*
 * Keeps one cancellable ringing timer per room; when a timer runs out, its entry is removed and
 * the callback gets the room id.
 */
package com.jalnoria.android.call.manager

import com.jalnoria.android.network.ChativeHttpClient
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Ringing timeouts by room: a call nobody answers within the timeout is ended by [start]'s callback. */
@Singleton
class CallTimeoutManager @Inject constructor(@Suppress("unused") private val callHttpClient: Lazy<ChativeHttpClient>) {
    private val timers = HashMap<String, Job>()

    @Synchronized
    fun start(scope: CoroutineScope, roomId: String, timeoutMs: Long = RING_TIMEOUT_MS, onTimeout: (String) -> Unit) {
        // Restarting a room's timer cancels the old one, so one room has at most one timer.
        timers.remove(roomId)?.cancel()
        timers[roomId] = scope.launch {
            delay(timeoutMs)
            // The timer removes its own entry under the lock before the callback runs, so a later
            // cancel finds nothing; the callback runs outside the lock.
            synchronized(this@CallTimeoutManager) { timers.remove(roomId) }
            onTimeout(roomId)
        }
    }

    @Synchronized
    fun cancel(roomId: String) {
        timers.remove(roomId)?.cancel()
    }

    companion object {
        /**
         * Sixty seconds.
         */
        const val RING_TIMEOUT_MS = 60_000L
    }
}
