/*
 * Keeps the bookkeeping for notification self-tests and runs it off the main thread. It evaluates
 * readiness by joining fresh input from the provider with stored test results and seen categories.
 * It also writes test outcomes and call tickets through the store. Each public suspend call
 * switches to Dispatchers.IO, and one mutex makes the call-ticket operations (prepare, update and
 * cancel) run one at a time. When the store confirms a call as shown, its run id is published
 * through a state flow.
 */
package com.jalnoria.android.base.notification

import android.os.Build
import com.jalnoria.android.base.log.lumberjack.L
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class NotificationTestRepository @Inject constructor(
    private val readinessProvider: NotificationReadinessProvider,
    private val store: NotificationTestStore,
    private val clock: NotificationTestClock
) {
    /**
     * Only prepareCall, cancelCall and updateCall take this lock; record and markCategorySeen
     * write without it.
     */
    private val callWrite = Mutex()
    /**
     * Starts null and is only ever set, never cleared here, so it holds the last run id confirmed
     * as shown.
     */
    private val shownRun = MutableStateFlow<String?>(null)
    val callShownRun: StateFlow<String?> = shownRun.asStateFlow()

    suspend fun readReadiness(): NotificationReadiness =
        withContext(Dispatchers.IO) {
            val input = readinessProvider.readInput()
            // Stored results are first filtered by validResults against this same input, the build
            // fingerprint and the current time, so evaluation sees only the results that pass.
            NotificationReadinessEvaluator.evaluate(
                input.copy(
                    testResults = validResults(input),
                    seenCategories = store.readSeenCategories()
                )
            )
        }

    suspend fun fingerprint(kind: NotificationTestKind): String =
        withContext(Dispatchers.IO) {
            NotificationTestFingerprint.of(kind, readinessProvider.readInput(), Build.FINGERPRINT ?: "")
        }

    suspend fun markCategorySeen(channelId: String) =
        withContext(Dispatchers.IO) { store.markCategorySeen(channelId) }

    suspend fun record(
        kind: NotificationTestKind,
        outcome: NotificationTestOutcome,
        fingerprint: String,
        nowMs: Long = System.currentTimeMillis()
    ) = withContext(Dispatchers.IO) {
        // nowMs defaults to wall-clock time, not the injected clock that the call updates use, so
        // a caller faking time must pass it explicitly.
        store.write(kind, NotificationTestResult(outcome, nowMs, fingerprint))
    }

    suspend fun prepareCall(
        runId: String,
        fingerprint: String,
        postedAt: Long
    ) = withContext(Dispatchers.IO) {
        callWrite.withLock {
            // For example, postedAt = 1_000 gives an expiry field of 61_000.
            store.prepareCall(
                NotificationTestCallTicket(
                    runId,
                    postedAt,
                    fingerprint,
                    // The call ticket stays valid for one minute after posting.
                    postedAt + 60_000L
                )
            )
        }
    }

    suspend fun recordCallShown(
        runId: String,
        nowMs: Long = clock.nowMs()
    ): NotificationTestCallUpdate = updateCall(runId, nowMs, true)

    suspend fun recordCallTimeout(
        runId: String,
        nowMs: Long = clock.nowMs()
    ): NotificationTestCallUpdate = updateCall(runId, nowMs, false)

    suspend fun cancelCall(runId: String) =
        withContext(Dispatchers.IO) { callWrite.withLock { store.cancelCall(runId) } }

    private suspend fun updateCall(
        runId: String,
        nowMs: Long,
        shown: Boolean
    ): NotificationTestCallUpdate =
        withContext(Dispatchers.IO) {
            callWrite.withLock {
                try {
                    // The run id is published only for a shown update that the store reports as
                    // RECORDED or ALREADY_SHOWN; timeouts and other results leave the flow
                    // unchanged.
                    store.updateCall(runId, nowMs, shown).also { result ->
                        if (shown && result in setOf(
                                NotificationTestCallUpdate.RECORDED,
                                NotificationTestCallUpdate.ALREADY_SHOWN
                            )
                        ) {
                            shownRun.value = runId
                        }
                    }
                } catch (cancelled: CancellationException) {
                    // Rethrown so that coroutine cancellation still propagates instead of being
                    // reported as PERSISTENCE_FAILED.
                    throw cancelled
                } catch (error: Exception) {
                    // Only the exception's class name is logged, and the failure becomes a return
                    // value instead of an exception for the caller.
                    L.w { "[NotificationTest] persistence_failed stage=call_result error=${error::class.java.simpleName}" }
                    NotificationTestCallUpdate.PERSISTENCE_FAILED
                }
            }
        }

    /**
     * Does no dispatcher switch of its own; it relies on being called inside readReadiness's IO
     * context.
     */
    private suspend fun validResults(input: ReadinessInput): NotificationTestResults =
        NotificationTestResults.validOf(store.read(), input, Build.FINGERPRINT ?: "", System.currentTimeMillis())
}
