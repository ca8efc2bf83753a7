/*
 * Settles the sender's migration pause once a transfer verdict is known. settle asks the
 * pending-verdict store for a deletion edit tied to the session and passes that edit to the
 * pause's finish call. It then maps the resulting transition to a SettleResult and logs the
 * record's phase before and after. releasePending applies only the pending-verdict edit and leaves
 * the pause record alone. The companion turns transfer verdicts and cancel decisions into the
 * outcomes that settle takes.
 */
package com.jalnoria.android.migration.v2.pause

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.migration.pause.MigrationPauseOutcome
import com.jalnoria.android.base.migration.pause.PauseTransition
import com.jalnoria.android.base.migration.pause.PendingVerdictEdit
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
import com.jalnoria.android.migration.v2.transfer.Verdict

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Settles the sender-side migration pause with a verdict outcome and releases pending verdict rows.
 *
 * Work runs in [NonCancellable] so settlement completes even when the caller is cancelled.
 */
@Singleton
class SenderVerdictSettlement @Inject constructor(
    private val pause: MigrationMessagePause,
    private val pendingStore: PendingVerdictStore,
) {

    suspend fun settle(
        owner: String?,
        sessionId: String?,
        outcome: MigrationPauseOutcome,
        source: String?,
    ): SettleResult = withContext(NonCancellable) {
        // An UNKNOWN outcome or a missing session id never touches the pending store, so null is
        // passed on as the edit.
        val deletePending = if (outcome != MigrationPauseOutcome.UNKNOWN && sessionId != null) {
            pendingStore.deleteIfSession(sessionId)
        } else {
            null
        }
        val fromRaw = pause.record?.phase?.name?.lowercase(Locale.ROOT) ?: "none"
        // With neither owner nor session id there is nothing to match, so finish is not called and
        // the NO_RECORD branch below decides the result.
        val transition = if (owner == null && sessionId == null) {
            PauseTransition.NO_RECORD
        } else {
            // The session id is only used when no owner is given.
            pause.finish(owner, if (owner == null) sessionId else null, outcome, deletePending)
        }
        val settled = when (transition) {
            PauseTransition.APPLIED -> SettleResult.APPLIED
            PauseTransition.SKIPPED -> SettleResult.SKIPPED
            PauseTransition.WRITE_FAILED -> SettleResult.WRITE_FAILED
            // An owner-targeted settle with no record reports SKIPPED, while a session-only settle
            // still tries to release pending verdict rows.
            PauseTransition.NO_RECORD ->
                if (owner != null) SettleResult.SKIPPED else releaseWithoutPause(sessionId, deletePending)
        }
        // The fallback here is "open" rather than "none", so an absent record after settling is
        // logged differently from one absent before.
        val toRaw = pause.record?.phase?.name?.lowercase(Locale.ROOT) ?: "open"
        L.i {
            "[MigrationPause] event=settle source=$source outcome=${outcome.name.lowercase(Locale.ROOT)} from=$fromRaw to=$toRaw result=${settled.name.lowercase(Locale.ROOT)}"
        }
        settled
    }

    suspend fun releasePending(sessionId: String?) {
        withContext(NonCancellable) {
            // The boolean from editPendingUnlessHeld is discarded here, unlike in
            // releaseWithoutPause.
            if (sessionId == null) return@withContext
            val deletePending = pendingStore.deleteIfSession(sessionId)
            pause.editPendingUnlessHeld(sessionId, deletePending)
        }
    }

    // Without a pause record, only the pending-verdict edit (if any) is applied.
    private suspend fun releaseWithoutPause(sessionId: String?, deletePending: PendingVerdictEdit?): SettleResult {
        if (deletePending == null) return SettleResult.NO_PAUSE
        val editPending = pause.editPendingUnlessHeld(sessionId, deletePending)
        // A false result from editPendingUnlessHeld becomes WRITE_FAILED, whose proceeds is false.
        return if (editPending) SettleResult.NO_PAUSE else SettleResult.WRITE_FAILED
    }

    companion object {
        /** Maps a transfer verdict to a pause outcome. */
        fun outcomeOf(verdict: Verdict): MigrationPauseOutcome = when (verdict) {
            Verdict.Succeeded -> MigrationPauseOutcome.SUCCESS
            is Verdict.Ended -> MigrationPauseOutcome.FAILED
            is Verdict.Unknown -> MigrationPauseOutcome.UNKNOWN
        }

        internal fun outcomeOfCancel(
            decision: com.jalnoria.android.migration.v2.transfer.SenderVerdictTracker.CancelDecision?,
            abortAnswer: String?,
        ): MigrationPauseOutcome = when {
            // A non-null decision wins over abortAnswer, so KEEP_WAITING with abortAnswer
            // "stopped" still yields UNKNOWN.
            decision != null -> when (decision) {
                com.jalnoria.android.migration.v2.transfer.SenderVerdictTracker.CancelDecision.CANCELLED -> MigrationPauseOutcome.FAILED
                com.jalnoria.android.migration.v2.transfer.SenderVerdictTracker.CancelDecision.KEEP_WAITING,
                com.jalnoria.android.migration.v2.transfer.SenderVerdictTracker.CancelDecision.UNKNOWN -> MigrationPauseOutcome.UNKNOWN
            }
            // Only the exact strings "stopped" or "rolled_back" mark failure, and any other
            // answer, including null, maps to UNKNOWN.
            abortAnswer == "stopped" || abortAnswer == "rolled_back" -> MigrationPauseOutcome.FAILED
            else -> MigrationPauseOutcome.UNKNOWN
        }
    }
}
