package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.p2p.android.client.SenderHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Tracks the receiver session of the current transfer so a verdict can be persisted and a cancel
 * can be put to the receiver.
 */
class SenderVerdictTracker(
    private val pendingStore: PendingVerdictStore,
    private val scope: CoroutineScope,
    private val cancelAskTimeoutMs: Long = CANCEL_ASK_TIMEOUT_MS,
    private val askReceiver: suspend (SenderSessionRef) -> String? = { ref ->
        SenderHttpClient(ref.ip, ref.port, ref.fingerprint).cancel(ref.sessionId, ref.sessionToken)
    },
) {
    /** The receiver session to ask, if any. */
    @Volatile
    private var session: SenderSessionRef? = null

    /** Drops the current session. */
    fun reset() {
        session = null
    }

    // Replaces any earlier session; only the latest one is asked or persisted.
    fun onPrepared(ref: SenderSessionRef) {
        session = ref
    }

    /** Runs on body completion: persists a [PendingVerdict] for the current session when
     *  [persist] is set and the peer supports status. */
    fun onBodySent(persist: Boolean = true) {
        // Read the volatile session once so the check and the saved verdict use the same session
        // even if reset runs meanwhile.
        val ref = session
        if (persist && ref != null && ref.supportsStatus) {
            // The save runs in scope, so this returns before the verdict is stored.
            scope.launch {
                pendingStore.save(PendingVerdict(ref, System.currentTimeMillis()))
            }
        }
    }

    /** Maps a receiver verdict to a transfer state. */
    fun stateFor(verdict: Verdict): TransferState = when (verdict) {
        Verdict.Succeeded -> TransferState.Sent
        is Verdict.Ended -> {
            L.w { "[MigrationV2][P2P][FGS] receiver reported terminal=${verdict.terminal}" }
            TransferState.Failed(reasonFor(verdict))
        }
        is Verdict.Unknown -> {
            L.w { "[MigrationV2][P2P][FGS] verdict unknown reason=${verdict.reason}" }
            TransferState.Unknown
        }
    }

    /** True when [current] awaits a verdict and the current session's receiver can be asked. */
    fun mustAskReceiver(current: TransferState): Boolean =
        session?.supportsStatus == true && current.isAwaitingVerdict

    /** Asks the receiver whether a cancellation can still take effect, bounded by
     *  [cancelAskTimeoutMs]. No session, no reply or an unrecognized reply resolves to
     *  [CancelDecision.UNKNOWN]. */
    suspend fun askCancel(): CancelDecision {
        val ref = session ?: return CancelDecision.UNKNOWN
        // A timeout cancels the ask and yields null, which maps to UNKNOWN just like a null reply.
        val answer = withTimeoutOrNull(cancelAskTimeoutMs) { askReceiver(ref) }
        val decision = when (answer) {
            "stopped" -> CancelDecision.CANCELLED
            "rolled_back" -> CancelDecision.CANCELLED
            "too_late" -> CancelDecision.KEEP_WAITING
            else -> CancelDecision.UNKNOWN
        }
        L.i { "[MigrationV2][P2P][FGS] cancel asked: receiver=${answer ?: "no reply"} decision=$decision" }
        return decision
    }

    /** The outcome of asking the receiver before honoring a cancel. */
    enum class CancelDecision {
        /** The receiver answered that it is too late to stop. */
        KEEP_WAITING,

        /** The receiver stopped or rolled back. */
        CANCELLED,

        /** No session, no reply, or an unrecognized reply. */
        UNKNOWN,
    }

    companion object {
        /** Default budget for the cancel ask. */
        const val CANCEL_ASK_TIMEOUT_MS = 5_000L

        /** Failure reason for terminals other than a cancellation. */
        const val REASON_PEER_FAILED = "peer-failed"

        /**
         * Only a "cancelled" terminal maps to the source-unavailable code; every other terminal
         * becomes peer-failed.
         */
        fun reasonFor(verdict: Verdict.Ended): String = when (verdict.terminal) {
            "cancelled" -> MigrationError.SourceUnavailable.code
            else -> REASON_PEER_FAILED
        }
    }
}
