/*
 * Runs a suspend fetch on the given scope with at most one run active, and requests made during a
 * run collapse into one follow-up run. request() either claims the running flag under the lock or,
 * if the flag is taken, only sets trailing. The launched loop checks trailing after each fetch.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.base.log.lumberjack.L
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** At most one in-flight fetch with one trailing refetch. */
class FocusFetchCoalescer(
    private val scope: CoroutineScope,
    private val fetch: suspend () -> Unit,
) {
    private val lock = Any()
    private var running = false
    private var trailing = false

    fun request() {
        synchronized(lock) {
            if (running) {
                trailing = true
                return
            }
            running = true
        }
        scope.launch {
            try {
                while (true) {
                    // Cleared before each fetch, so only requests that arrive during it cause
                    // another pass.
                    synchronized(lock) { trailing = false }
                    try {
                        fetch()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        L.w { "[GroupFocus] fetch failed: " + e.javaClass.simpleName + " " + e.message }
                    }
                    val again = synchronized(lock) {
                        if (trailing) {
                            true
                        } else {
                            // Reset in the same lock block as the trailing check, so a concurrent
                            // request either sets trailing in time or launches a new run.
                            running = false
                            false
                        }
                    }
                    if (!again) break
                }
            } catch (e: CancellationException) {
                // Scope cancelled mid-flight: clear `running` before propagating so later
                // requests are not dropped.
                synchronized(lock) { running = false }
                throw e
            }
        }
    }
}
