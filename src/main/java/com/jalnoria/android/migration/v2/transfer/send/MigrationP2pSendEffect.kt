/*
 * Actions the migration send flow emits as effects, such as finishing, showing a toast, asking for
 * app-lock or device-credential authentication, or opening another screen; only Toast carries
 * data.
 */
package com.jalnoria.android.migration.v2.transfer.send

// effects
sealed interface MigrationP2pSendEffect {
    data object Finish : MigrationP2pSendEffect

    data class Toast(val msg: String) : MigrationP2pSendEffect
    data object RequestAppLockAuth : MigrationP2pSendEffect
    data object RequestDeviceCredentialAuth : MigrationP2pSendEffect
    data object BringPeerToFront : MigrationP2pSendEffect
    data object ReturnToPeerApp : MigrationP2pSendEffect
    data object OpenStorageSettings : MigrationP2pSendEffect
    data object RescanLink : MigrationP2pSendEffect
    data object RequestFreshPairing : MigrationP2pSendEffect
    data object LaunchScanActivity : MigrationP2pSendEffect
    data object OpenUpdatePage : MigrationP2pSendEffect
}
