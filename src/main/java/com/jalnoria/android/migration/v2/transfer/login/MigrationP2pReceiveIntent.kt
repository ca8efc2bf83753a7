package com.jalnoria.android.migration.v2.transfer.login

/**
 * Sealed, so a when over intents can be exhaustive; adding a subtype breaks such a when at compile
 * time until it is handled.
 */
sealed interface MigrationP2pReceiveIntent {
    data object Start : MigrationP2pReceiveIntent
    data object Retry : MigrationP2pReceiveIntent
    data object Cancel : MigrationP2pReceiveIntent
    data object ScanCancelled : MigrationP2pReceiveIntent

    /** Request to scan the peer device's QR code. */
    data object ScanPeerQr : MigrationP2pReceiveIntent

    /** Scanner returned the raw content of the peer QR code. */
    data class PeerQrScanned(val raw: String) : MigrationP2pReceiveIntent

    /** Relaunch the legacy sender flow. */
    data object RelaunchLegacySender : MigrationP2pReceiveIntent

    /** Leave the receive flow. */
    data object Leave : MigrationP2pReceiveIntent

    /** Open the update page. */
    data object OpenUpdate : MigrationP2pReceiveIntent
}
