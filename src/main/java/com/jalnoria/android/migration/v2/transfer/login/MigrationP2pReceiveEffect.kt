/*
 * Cases carry only the data they need: the raw payload for the legacy sender and the toast text.
 * The scanner and update-page cases carry none.
 */
package com.jalnoria.android.migration.v2.transfer.login

/**
 * 受信画面から Activity 層へ渡す副作用。
 */
sealed interface MigrationP2pReceiveEffect {
    data object LaunchScanner : MigrationP2pReceiveEffect
    data class LaunchLegacySender(val rawPayload: String) : MigrationP2pReceiveEffect
    data object OpenUpdatePage : MigrationP2pReceiveEffect
    data class Toast(val msg: String) : MigrationP2pReceiveEffect
}
