package com.jalnoria.android.migration.v2.pause

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.migration.pause.MigrationPausePhase
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
import com.jalnoria.android.migration.v2.transfer.SenderSessionRef
import com.jalnoria.android.migration.v2.transfer.Verdict
import com.jalnoria.android.migration.v2.transfer.VerdictProbe
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import util.AppForegroundObserver

/**
 * Re-checks the sender verdict while the messaging pause is **undecided** and the app is **foreground**.
 *
 * Every [INTERVAL_MS] it probes the sender of the current pending receipt and feeds the result to
 * [SenderVerdictSettlement]. A [Verdict.Unknown] makes no decision and is simply tried again on the
 * next tick. While backgrounded it does not probe.
 *
 * The undecided condition is a [combine] of the pause state ([MigrationMessagePause.onChanged]) and the
 * foreground flow; [collectLatest] cancels an in-flight probe loop as soon as that condition changes, and
 * [distinctUntilChanged] keeps an unchanged target from restarting the loop.
 */
@Singleton
class MigrationVerdictRecheck @Inject constructor(
    private val pause: MigrationMessagePause,
    private val pendingStore: PendingVerdictStore,
    private val settlement: SenderVerdictSettlement,
) {
    /** The verdict probe; defaults to [VerdictProbe.check]. */
    internal var probeVerdict: suspend (SenderSessionRef) -> Verdict = { VerdictProbe.check(it) }

    /** Serializes concurrent probes. */
    private val probeMutex = Mutex()
    private val started = AtomicBoolean(false)

    /** Idempotent; only the first call starts the loop. */
    fun start(scope: CoroutineScope = appScope) {
        // compareAndSet lets only one caller launch, even when start is called concurrently.
        if (started.compareAndSet(false, true)) {
            scope.launch { run(foregroundStates()) }
        }
    }

    /**
     * Probe the sender verdict, serialized through [probeMutex].
     */
    suspend fun probe(session: SenderSessionRef): Verdict = probeMutex.withLock { probeVerdict(session) }

    /**
     * Core loop. One probe loop runs while the pause is undecided AND [foreground] is true; it is
     * cancelled as soon as the pause is decided or the app backgrounds.
     */
    internal suspend fun run(foreground: Flow<Boolean>, intervalMs: Long = INTERVAL_MS) {
        // Maps to null while backgrounded or not AWAITING_DECISION. collectLatest then cancels any
        // running loop and starts none.
        combine(pause.onChanged, foreground) { state, isForeground ->
            if (isForeground) undecided(state) else null
        }
            .distinctUntilChanged()
            .collectLatest { target ->
                if (target != null) recheckUntilDecided(target, intervalMs)
            }
    }

    /**
     * Re-probe every [intervalMs] until a definitive verdict is accepted — cancelled as soon as
     * [collectLatest] sees a foreground/undecided change. The pending receipt is re-read each tick.
     */
    private suspend fun recheckUntilDecided(target: Undecided, intervalMs: Long) {
        while (true) {
            // The session id is fixed for this loop. A new session arrives as a new target, which
            // restarts the loop through collectLatest.
            val currentSessionId = target.sessionId
            if (currentSessionId == null) {
                L.i { "[MigrationPause] event=recheck_idle owner=${target.owner.take(8)} reason=no_receipt" }
                return
            }
            val pending = try {
                pendingStore.loadOrThrow()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[MigrationPause] event=recheck_read_failed owner=${target.owner.take(8)} error=${e.javaClass.simpleName}" }
                // A failed read does not end the loop; it waits a full interval and tries again.
                delay(intervalMs)
                continue
            }
            // No matching receipt ⇒ nothing to re-probe; never probe the sender of a stale session.
            if (pending == null || pending.session.sessionId != currentSessionId) {
                L.i { "[MigrationPause] event=recheck_idle owner=${target.owner.take(8)} reason=no_receipt" }
                return
            }
            // Goes through probeMutex so this never overlaps an external probe call.
            val v = probe(pending.session)
            // Stop once a definitive verdict is accepted; an `Unknown` keeps it undecided and tries again next tick.
            val r = settlement.settle(target.owner, currentSessionId, SenderVerdictSettlement.outcomeOf(v), SOURCE)
            // Only a definitive verdict that settlement accepts ends the loop. An Unknown is still
            // passed to settle, and a rejected definitive verdict is probed again after the delay.
            if (v !is Verdict.Unknown && r.proceeds) return
            delay(intervalMs)
        }
    }

    /** The pause target while it is AWAITING_DECISION; null otherwise (idle/decided). */
    private fun undecided(state: MessagingPauseState): Undecided? {
        val paused = state as? MessagingPauseState.Paused ?: return null
        val record = paused.record ?: return null
        return if (record.phase == MigrationPausePhase.AWAITING_DECISION) {
            Undecided(record.owner, record.sessionId)
        } else {
            null
        }
    }

    /**
     * A [callbackFlow] of process-foreground state: emits the CURRENT state immediately, then every change.
     */
    private fun foregroundStates(): Flow<Boolean> = callbackFlow {
        val listener = object : AppForegroundObserver.Listener {
            override fun onForeground() {
                // Listener callbacks cannot suspend, so trySend is used and its result is ignored.
                trySend(true)
            }

            override fun onBackground() {
                trySend(false)
            }
        }
        // Seeds the current state first. combine emits nothing until both flows have produced a
        // value.
        trySend(AppForegroundObserver.isForegrounded())
        AppForegroundObserver.addListener(listener)
        awaitClose { AppForegroundObserver.removeListener(listener) }
    }

    /**
     * Being a data class makes distinctUntilChanged compare by owner and sessionId. An equal
     * target therefore never restarts the running loop.
     */
    private data class Undecided(val owner: String, val sessionId: String?)

    companion object {
        const val INTERVAL_MS = 10_000L
        const val SOURCE = "foreground_recheck"
    }
}
