package com.jalnoria.android.migration.v2.transfer.send

import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement
import com.jalnoria.android.migration.v2.transfer.PendingVerdict
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
import com.jalnoria.android.migration.v2.transfer.SenderSessionRef
import com.jalnoria.android.migration.v2.transfer.Verdict

/**
 * Loads, clears and settles pending sender verdicts through [PendingVerdictStore] and
 * [SenderVerdictSettlement].
 */
internal class SendScreenVerdicts(
    private val store: PendingVerdictStore,
    private val settlement: SenderVerdictSettlement,
) {

    suspend fun load(): PendingVerdict? = store.load()

    suspend fun clear() {
        // Release whatever is pending for the stored session id.
        settlement.releasePending(store.load()?.session?.sessionId)
    }

    /**
     * Settle a checked verdict as a recheck.
     * @return whether publication proceeded.
     */
    suspend fun settle(session: SenderSessionRef, verdict: Verdict): Boolean {
        val outcome = SenderVerdictSettlement.outcomeOf(verdict)
        // Only the session id is passed; the session object is given as null.
        val settled = settlement.settle(
            owner = null,
            sessionId = session.sessionId,
            outcome = outcome,
            source = "recheck",
        )
        // False means the settlement stopped publication for this recheck.
        return settled.proceeds
    }
}
