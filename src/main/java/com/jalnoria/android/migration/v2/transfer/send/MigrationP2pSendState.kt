package com.jalnoria.android.migration.v2.transfer.send

import com.jalnoria.android.migration.v2.export.ExportEstimate
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler

/**
 * UI state for the sender side of the peer-to-peer migration transfer.
 */
sealed interface MigrationP2pSendState {
    /** Nothing in progress. */
    data object Idle : MigrationP2pSendState

    /** Scanning for the receiving device. */
    data object Scanning : MigrationP2pSendState

    /** Preparing the export. */
    data object Preparing : MigrationP2pSendState

    /** Waiting for the user-presence check (app lock or device credential) before a credential handoff. */
    data object Authenticating : MigrationP2pSendState

    /** Prepared and waiting for the user to start. */
    data class Ready(
        val alias: String,
        /** Export size estimate, if known. */
        val estimate: ExportEstimate? = null,
        /** Whether attachments are included; defaults to true. */
        val includeAttachments: Boolean = true,
        /** Missing free space in bytes; 0 or less means there is enough. */
        val spaceShortfallBytes: Long = 0L,
    ) : MigrationP2pSendState {
        /** True when there is no space shortfall. */
        val spaceSufficient: Boolean get() = spaceShortfallBytes <= 0L
        /** True only when an estimate is present and it offers the attachments choice. */
        val canDropAttachments: Boolean get() = estimate?.offersAttachmentChoice == true
    }

    /** Streaming data to the receiver; [totalBytes] is 0 until known. */
    data class Transferring(val progress: Float, val totalBytes: Long = 0L) : MigrationP2pSendState

    /** Waiting for the receiver's verdict. */
    data object AwaitingVerdict : MigrationP2pSendState

    /** The transfer's outcome is not confirmed yet; [phase] tells where the check stands. */
    data class Unconfirmed(val phase: Phase) : MigrationP2pSendState {
        /**
         * Constant order fixes each phase's ordinal and its position in entries().
         */
        enum class Phase { WAITING, IDLE, CHECKING, UNREACHABLE }
    }

    /** Waiting for the peer to confirm. */
    data object AwaitingPeerConfirm : MigrationP2pSendState

    /** The transfer is blocked for [reason]. */
    data class Blocked(val reason: String) : MigrationP2pSendState

    /** The transfer was cancelled. */
    data object Cancelled : MigrationP2pSendState

    /** Transfer completed. */
    data object Done : MigrationP2pSendState

    /**
     * The transfer failed for [reason]. While [retryEnabled] is false and
     * [reconcileOutcome] is still null, the previous attempt is being reconciled.
     */
    data class Failed(
        val reason: String,
        val retryEnabled: Boolean = true,
        val reconcileOutcome: MigrationHandoffReconciler.Outcome? = null,
    ) : MigrationP2pSendState {
        /**
         * Retry disabled with no outcome yet means reconciling: Failed("x", retryEnabled = false)
         * reads true. Once reconcileOutcome is set, it reads false even though retry stays
         * disabled. The default Failed("x") has retry enabled, so it is never reconciling.
         */
        val reconciling: Boolean get() = !retryEnabled && reconcileOutcome == null
    }
}
