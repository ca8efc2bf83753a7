package com.jalnoria.android.migration.v2.handoff

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.migration.pause.MigrationPauseOutcome
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement
import com.jalnoria.android.migration.v2.pause.SettleResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reconciles a pending or interrupted hand-off on a legacy install: completes it when the
 * peer adopted the session, settles it as failed when the peer did not, and otherwise
 * leaves the hand-off id in place for the next attempt.
 */
@Singleton
class MigrationHandoffReconciler @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val userManager: StorageBoundUserManager,
    private val statusClient: MigrationStatusClient,
    private val completer: MigrationHandoffCompleter,
    private val settlement: SenderVerdictSettlement,
) {

    enum class Outcome {
        /** Not a legacy install, no user data, or no hand-off pending. */
        NOTHING,

        /** Already signed out and the hand-off was confirmed. */
        ALREADY_DONE,

        /** The peer adopted the session — we signed out to match it. */
        SIGNED_OUT,

        /** The peer never took it; the hand-off id was cleared. */
        NOT_MIGRATED,

        /** Peer unreachable or the pause write failed — the hand-off id is kept. */
        UNKNOWN,
    }

    suspend fun onColdStart(): Outcome = reconcile("cold-start")

    suspend fun onSendFailure(): Outcome = reconcile("send-failure")

    suspend fun onScreenResumed(): Outcome = reconcile("screen-resumed")

    /**
     * The trigger only labels the log lines. All three entry points run the same steps.
     */
    private suspend fun reconcile(trigger: String): Outcome {
        if (!PeerApps.isLegacy(context)) return Outcome.NOTHING

        val user = userManager.getUserData() ?: return Outcome.NOTHING
        val handoffId = user.migrationHandoffId
        val noCredentialLeft = user.baseAuth.isNullOrEmpty()

        // The hand-off was completed before. A credential still present means the
        // sign-out was interrupted, so re-run it.
        if (user.migrationHandoffDoneAt > 0) {
            // This is checked before the empty-id test, so a completed hand-off with a leftover
            // credential is re-signed-out instead of being reported as NOTHING.
            if (noCredentialLeft) return Outcome.ALREADY_DONE

            L.w { "[MigrationV2][Handoff] reconcile($trigger): interrupted sign-out — re-running" }
            completer.complete(handoffId)
            return Outcome.SIGNED_OUT
        }

        // Nothing handed over.
        if (handoffId.isEmpty()) return Outcome.NOTHING

        // No credential left to hand over; drop the stale hand-off id.
        if (noCredentialLeft) {
            L.i { "[MigrationV2][Handoff] reconcile($trigger): no credential left — clearing the handoff id" }
            clearHandoffId()
            return Outcome.NOTHING
        }

        // A null result means the peer could not be reached. The hand-off id is left untouched so
        // that a later cold start, send failure or resume asks again.
        val result = statusClient.queryHandoff(handoffId) ?: run {
            L.w { "[MigrationV2][Handoff] reconcile($trigger): peer unreachable — state unknown" }
            return Outcome.UNKNOWN
        }

        // Only COMPLETED counts as adoption. A peer answer of UNKNOWN is settled as a failed
        // hand-off rather than retried.
        return when (result) {
            HandoffResult.COMPLETED -> {
                L.i { "[MigrationV2][Handoff] reconcile($trigger): peer adopted the session — completing" }
                completer.complete(handoffId)
                Outcome.SIGNED_OUT
            }
            HandoffResult.UNKNOWN -> settleNotAdopted(handoffId, trigger)
        }
    }

    /**
     * Settles a hand-off the peer did not adopt as [MigrationPauseOutcome.FAILED]. The
     * hand-off id is cleared unless the pause write failed.
     */
    private suspend fun settleNotAdopted(handoffId: String, trigger: String): Outcome {
        val result = settlement.settle(
            owner = handoffId,
            sessionId = null,
            outcome = MigrationPauseOutcome.FAILED,
            source = "handoff_reconcile",
        )
        // Only WRITE_FAILED keeps the hand-off id, so a later trigger can settle again. Every
        // other settle result clears it, and the next reconcile then returns NOTHING.
        return when (result) {
            SettleResult.WRITE_FAILED -> {
                L.w { "[MigrationV2][Handoff] reconcile($trigger): not adopted, pause write failed — id kept" }
                Outcome.UNKNOWN
            }
            else -> {
                L.i { "[MigrationV2][Handoff] reconcile($trigger): not adopted — online result=${result.name.lowercase()}" }
                clearHandoffId()
                Outcome.NOT_MIGRATED
            }
        }
    }

    private fun clearHandoffId() {
        userManager.update(true) { migrationHandoffId = "" }
    }
}
