/*
 * Turns the way a sender run ended into a pause outcome and hands it, with the session owner,
 * session id and a source tag, to the shared settlement. onSessionPrepared is expected first,
 * since it records the session id and whether the receiver retains the verdict, which later
 * settlement reads. All four settle entry points go through settle, which skips settlement when
 * the pause never began and turns UNKNOWN into NOT_COMMITTED when no end marker was written.
 */
package com.jalnoria.android.migration.v2.pause

import com.jalnoria.android.base.migration.pause.MigrationPauseOutcome
import com.jalnoria.android.migration.v2.transfer.SenderSessionRef
import com.jalnoria.android.migration.v2.transfer.SenderVerdictTracker
import com.jalnoria.android.migration.v2.transfer.Verdict

/**
 * Per-run settlement of the sender's migration pause.
 */
class SenderPauseRun internal constructor(
    val session: SenderPauseSession?,
    private val settlement: SenderVerdictSettlement,
) {
    /**
     * Cancel decision the receiver was asked for, used by [settleCancel].
     */
    @Volatile
    var askedCancel: SenderVerdictTracker.CancelDecision? = null

    val sessionId: String?
        get() = _sessionId

    /**
     * Whether the receiver advertised `verdict-retain-v1`.
     */
    @Volatile
    private var receiverRetainsVerdict = false

    @Volatile
    private var _sessionId: String? = null

    fun onSessionPrepared(ref: SenderSessionRef) {
        _sessionId = ref.sessionId
        receiverRetainsVerdict = ref.caps.contains("verdict-retain-v1")
        session?.onSessionPrepared(ref)
    }

    /**
     * A completion without an end marker is not-committed by construction;
     * settlement decides whether the authority can stamp that residue.
     */
    suspend fun settleResult(
        ok: Boolean,
        handoffUnacknowledged: Boolean,
        receiverRejected: Boolean = false,
    ): SettleResult {
        val outcome = when {
            !ok -> when {
                receiverRejected -> MigrationPauseOutcome.FAILED
                // Without a session, or when the receiver keeps the verdict, a failed run stays
                // open as UNKNOWN; for example ok=false, not rejected, caps containing
                // verdict-retain-v1 gives UNKNOWN.
                session == null || receiverRetainsVerdict -> MigrationPauseOutcome.UNKNOWN
                else -> MigrationPauseOutcome.FAILED // receiver does not retain the verdict
            }
            // A successful run whose handoff was never acknowledged is not yet reported as
            // SUCCESS.
            handoffUnacknowledged -> MigrationPauseOutcome.UNKNOWN
            else -> MigrationPauseOutcome.SUCCESS
        }
        return settle(outcome, "sender_result")
    }

    suspend fun settleVerdict(verdict: Verdict): SettleResult =
        settle(SenderVerdictSettlement.outcomeOf(verdict), "sender_verdict")

    /**
     * Uses the cancel mapping with no asked decision, passing only the abort answer.
     */
    suspend fun settleFailure(): SettleResult =
        settle(SenderVerdictSettlement.outcomeOfCancel(null, session?.abortAnswer), "sender_failure")

    suspend fun settleCancel(): SettleResult =
        settle(
            SenderVerdictSettlement.outcomeOfCancel(askedCancel, session?.abortAnswer),
            "sender_cancel",
        )

    private suspend fun settle(outcome: MigrationPauseOutcome, source: String): SettleResult {
        val s = session
        // A session that never got through pause.begin has nothing to settle.
        if (s != null && !s.began) {
            return SettleResult.NO_PAUSE
        }
        // With no session, UNKNOWN passes through unchanged because there is no end-marker state
        // to consult.
        val effective = if (outcome == MigrationPauseOutcome.UNKNOWN &&
            s != null &&
            !s.endMarkerWritten
        ) {
            MigrationPauseOutcome.NOT_COMMITTED
        } else {
            outcome
        }
        return settlement.settle(s?.owner, sessionId, effective, source)
    }
}
