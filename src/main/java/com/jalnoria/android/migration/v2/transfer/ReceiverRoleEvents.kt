package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.android.server.ReceiverHttpServer.ServerEvent
import kotlinx.coroutines.CoroutineScope

/**
 * The receiver's side of the transfer's event stream: everything the server tells the receiver lands
 * here and is turned into [TransferState] updates.
 *
 * Owns the [ReceiverFailureArbiter]: created in [attach], cleared in [detach].
 */
class ReceiverRoleEvents(
    private val onProgressPercent: (Int) -> Unit,
) {
    /**
     * This is null outside attach/detach. Failures then bypass the grace period and go straight to
     * fail.
     */
    private var arbiter: ReceiverFailureArbiter? = null
    private var totalBytes = 0L

    fun attach(scope: CoroutineScope) {
        arbiter = ReceiverFailureArbiter(scope, ::fail)
    }

    fun detach() {
        // Cancelling both timers here means no delayed fail lands after detach.
        arbiter?.clear()
        arbiter = null
    }

    /**
     * A transport failure from the connection — but not necessarily the run's verdict: the arbiter may
     * hold a link drop back for a grace period, because the sender may follow it with a cancel.
     */
    fun failEventually(reason: String) {
        val currentArbiter = arbiter
        if (currentArbiter != null) currentArbiter.onFailure(reason) else fail(reason)
    }

    /**
     * Moves to [TransferState.Failed] only if the current state accepts a receiver failure;
     * [fromOutcome] marks the verdict the run itself reports.
     */
    fun fail(reason: String, fromOutcome: Boolean = false) {
        // Reads the latest state at call time, because a held-back drop may fire well after it was
        // raised.
        val latest = MigrationTransferStateHolder.state.value
        if (!latest.acceptsReceiverFailure(fromOutcome)) {
            L.w { "[MigrationV2][P2P][FGS] receiver failure after ${latest::class.simpleName} ignored: $reason" }
            return
        }
        MigrationTransferStateHolder.update(TransferState.Failed(reason))
    }

    fun onProgress(ratio: Float) {
        val cur = MigrationTransferStateHolder.state.value
        // Progress is ignored unless this is a receiver transfer, for example before prepare or
        // after a failure.
        if (cur is TransferState.Transferring && cur.role == TransferState.Role.RECEIVER) {
            MigrationTransferStateHolder.update(
                TransferState.Transferring(TransferState.Role.RECEIVER, ratio, cur.peerAlias, totalBytes)
            )
            // A zero or negative ratio (including INDETERMINATE) is not reported. For example,
            // 0.427 reports 42.
            if (ratio > 0f) onProgressPercent((ratio * 100f).toInt())
        }
    }

    fun onServerEvent(event: ServerEvent) {
        when (event) {
            is ServerEvent.IncomingPrepared -> {
                // A blank alias is stored as null.
                val alias = event.peer.alias.takeIf { it.isNotBlank() }
                // Kept so later progress updates carry the total announced at prepare.
                totalBytes = event.totalBytes
                // Each prepare restarts the window of UPLOAD_START_TIMEOUT_MS (30 s) for the first
                // upload.
                arbiter?.onPrepared()
                L.i { "[MigrationV2][P2P][FGS] state → Transferring (receiver) peer=$alias totalBytes=${event.totalBytes}" }
                MigrationTransferStateHolder.update(
                    TransferState.Transferring(TransferState.Role.RECEIVER, INDETERMINATE, alias, event.totalBytes)
                )
            }

            is ServerEvent.Error -> {
                val reason = receiverFailureReason(event.detail, event.cause)
                L.w { "[MigrationV2][P2P][FGS] server event error=${event.detail} reason=$reason" }
                // Server errors go through the arbiter, so a dropped link may still turn into
                // PEER_LEFT.
                failEventually(reason)
            }

            is ServerEvent.UploadStarted -> arbiter?.onUploadStarted()

            is ServerEvent.PeerCancelled -> {
                L.i { "[MigrationV2][P2P][FGS] peer cancelled its session" }
                val currentArbiter = arbiter
                // The arbiter drops any held-back link drop first, so the cancel is what gets
                // reported.
                if (currentArbiter != null) currentArbiter.onPeerCancelled() else fail(ReceiverFailureArbiter.PEER_LEFT)
            }

            is ServerEvent.FileReceived -> {
                MigrationTransferStateHolder.markReceiptDelivered()
            }

            is ServerEvent.Claimed -> {
                L.i { "[MigrationV2][P2P][FGS] pairing code claimed by ${event.peer.alias}" }
                MigrationTransferStateHolder.markPairingClaimed()
            }

            else -> Unit
        }
    }

    private companion object {
        /** Progress is not known yet. */
        const val INDETERMINATE = -1f
    }
}
