/*
 * Turns terminal transfer states into notifications posted through the helper's showTerminal with
 * a localized title and text. Success, failure and unconfirmed outcomes each get their own title,
 * and a failure's text comes from localizedFailureReason, which maps the raw reason through
 * classifyFailure. Cancelled and in-progress states post nothing.
 */
package com.jalnoria.android.migration.v2.transfer

import android.content.Context
import com.jalnoria.android.R
import com.jalnoria.android.migration.v2.transfer.send.MigrationFailureKind
import com.jalnoria.android.migration.v2.transfer.send.classifyFailure

/**
 * Posts notifications for terminal transfer states.
 */
class TransferTerminalNotices(
    private val context: Context,
    private val notificationHelper: MigrationTransferNotificationHelper,
) {
    /**
     * Every TransferState is named in the when, so a newly added state needs its own branch here;
     * the Unit branches post nothing, Cancelled included.
     */
    fun post(state: TransferState) {
        when (state) {
            is TransferState.Promoted ->
                notificationHelper.showTerminal(
                    context.getString(R.string.migration_p2p_notification_title_success),
                    context.getString(R.string.migration_p2p_notification_text_restored),
                )
            is TransferState.Sent ->
                notificationHelper.showTerminal(
                    context.getString(R.string.migration_p2p_notification_title_success),
                    context.getString(R.string.migration_p2p_notification_text_uploaded),
                )
            is TransferState.Failed ->
                notificationHelper.showTerminal(
                    context.getString(R.string.migration_p2p_notification_title_failure),
                    localizedFailureReason(state.reason),
                )
            // Both end without a confirmed outcome and share the same notice.
            is TransferState.Unknown,
            is TransferState.CommittedUnconfirmed ->
                notificationHelper.showTerminal(
                    context.getString(R.string.migration_p2p_notification_title_unconfirmed),
                    context.getString(R.string.migration_p2p_notification_text_unconfirmed),
                )
            is TransferState.Cancelled -> Unit
            // Non-terminal states post nothing.
            is TransferState.AwaitingPeerConfirm, is TransferState.AwaitingDesktopConnect, is TransferState.AwaitingDesktopConfirm -> Unit
            is TransferState.WaitingForPeer -> Unit
            is TransferState.Transferring, is TransferState.Promoting -> Unit
            is TransferState.AwaitingVerdict, is TransferState.VerdictStalled -> Unit
            is TransferState.Starting,
            is TransferState.Idle -> Unit
        }
    }

    /**
     * Maps a raw failure reason to a user-facing text; unclassified reasons are returned as they are.
     */
    fun localizedFailureReason(reason: String): String {
        // This is an exact, case-sensitive match checked before classification, so this reason
        // gets the pairing-timeout text whatever classifyFailure would return for it.
        if (reason == "pairing timeout") return context.getString(R.string.migration_p2p_notification_text_pairing_timeout)
        val kind = classifyFailure(reason)
        // Unclassified reasons are shown to the user exactly as received, untranslated.
        if (kind == MigrationFailureKind.UNKNOWN) return reason
        // Kinds whose text names the app get the new app's name as a format argument; the others
        // use their string as it is.
        return if (kind.namesApp) context.getString(kind.reasonRes, context.getString(R.string.migration_app_name_new))
        else context.getString(kind.reasonRes)
    }
}
