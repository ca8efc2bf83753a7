package com.jalnoria.android.migration.v2.transfer

/**
 * Lifecycle of one migration P2P transfer.
 */
sealed interface TransferState {
    /** No transfer in progress. */
    data object Idle : TransferState
    /** Waiting for a peer to connect to [ip]:[port] with [pin]. */
    data class WaitingForPeer(val ip: String, val port: Int, val pin: String) : TransferState
    /** Waiting for the desktop to connect before [deadlineMs]. */
    data class AwaitingDesktopConnect(val peerAlias: String? = null, val deadlineMs: Long) : TransferState
    /** Waiting for the desktop to confirm. */
    data class AwaitingDesktopConfirm(val peerAlias: String? = null) : TransferState
    /** The transfer was cancelled. */
    data object Cancelled : TransferState
    /** Waiting for the peer to confirm. */
    data object AwaitingPeerConfirm : TransferState
    /** The transfer is starting. */
    data object Starting : TransferState
    /** Data is being moved in the given [role]. */
    data class Transferring(
        val role: Role,
        val progress: Float,
        val peerAlias: String? = null,
        val totalBytes: Long = 0L,
    ) : TransferState

    /** Side of the transfer this device plays. */
    enum class Role {
        /**
         * RECEIVER runs through Promoting and Promoted, SENDER ends in Sent; Transferring carries
         * the role so progress can be shown for either side.
         */
        RECEIVER,
        SENDER,
    }

    /** SENDER: upload finished. */
    data object Sent : TransferState
    /** RECEIVER: the received data is being promoted. */
    data object Promoting : TransferState
    /** RECEIVER: the received data was restored. */
    data object Promoted : TransferState
    /** The outcome could not be confirmed. */
    data object Unknown : TransferState
    /** Waiting for the final verdict. */
    data object AwaitingVerdict : TransferState
    /** The final verdict is overdue. */
    data object VerdictStalled : TransferState
    /** Data was committed but the outcome is unconfirmed. */
    data object CommittedUnconfirmed : TransferState
    /** Terminal failure carrying its raw reason. */
    data class Failed(val reason: String) : TransferState
}
