package com.jalnoria.android.migration.v2.transfer.login

import android.graphics.Bitmap

/**
 * States of the P2P receive flow, in which this device shows a QR code and receives
 * the transfer from the peer device.
 */
sealed interface MigrationP2pReceiveState {
    /**
     * Field-less states are data objects, so any two references to one are equal.
     */
    data object Starting : MigrationP2pReceiveState

    /**
     * Presenting the QR code and waiting for the peer device to scan it.
     * [qrBitmap] may be null. [sameDevice] marks the single-device case.
     * [refreshed] marks a regenerated QR code so a "refreshed" hint can be shown.
     */
    data class WaitingForPeer(
        val qrBitmap: Bitmap?,
        val sameDevice: Boolean = false,
        val refreshed: Boolean = false,
    ) : MigrationP2pReceiveState

    /** Waiting for the desktop peer to connect. */
    data class AwaitingDesktopConnect(val peerAlias: String? = null) : MigrationP2pReceiveState

    /** Waiting for confirmation on the desktop peer. */
    data class AwaitingDesktopConfirm(val peerAlias: String? = null) : MigrationP2pReceiveState

    data object Verifying : MigrationP2pReceiveState

    /**
     * Nothing here bounds progress; peerAlias and totalBytes default to null and 0 when omitted,
     * so a 0 total may mean no size was passed.
     */
    data class Receiving(
        val progress: Float,
        val peerAlias: String? = null,
        val totalBytes: Long = 0L,
    ) : MigrationP2pReceiveState

    /** Data committed locally but not yet confirmed. */
    data object CommittedUnconfirmed : MigrationP2pReceiveState

    data object Activated : MigrationP2pReceiveState

    data object Promoted : MigrationP2pReceiveState

    /** No migration; proceed with the normal flow. */
    data object Skipped : MigrationP2pReceiveState

    /**
     * reason is plain text rather than a typed cause.
     */
    data class Error(val reason: String) : MigrationP2pReceiveState
}
