/*
 * Declares the closed set of events a peer-to-peer migration send flow can receive; because the
 * interface is sealed, a when over it can be exhaustive, and only QrScanned and
 * SetIncludeAttachments carry data.
 */
package com.jalnoria.android.migration.v2.transfer.send

sealed interface MigrationP2pSendIntent {
    data object LaunchScan : MigrationP2pSendIntent
    data object AuthSucceeded : MigrationP2pSendIntent
    data object AuthFailed : MigrationP2pSendIntent
    /**
     * Holds the scanned text exactly as read, with no parsing or validation here.
     */
    data class QrScanned(val raw: String) : MigrationP2pSendIntent
    data object ScanCancelled : MigrationP2pSendIntent
    data object ReturnToPeer : MigrationP2pSendIntent
    data object RescanLink : MigrationP2pSendIntent

    data object DiscardUnconfirmed : MigrationP2pSendIntent

    data object RecheckPeer : MigrationP2pSendIntent
    data object RecheckVerdict : MigrationP2pSendIntent
    data object OpenUpdate : MigrationP2pSendIntent
    data object Cancel : MigrationP2pSendIntent
    /**
     * Carries the wanted value itself rather than a toggle request, so the intent alone states the
     * outcome.
     */
    data class SetIncludeAttachments(val include: Boolean) : MigrationP2pSendIntent
    data object RefreshPairing : MigrationP2pSendIntent
    data object Send : MigrationP2pSendIntent
    data object OpenStorageSettings : MigrationP2pSendIntent
    data object Close : MigrationP2pSendIntent
}
