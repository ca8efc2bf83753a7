/*
 * Renders the warning-toned result page for an unconfirmed send, choosing the primary action,
 * secondary action and body text from the state's phase. User choices go upward only as intents
 * through onIntent. The only local state is a remembered dialog flag. The WAITING-phase cancel
 * action sets it, and the confirm dialog clears it on either choice, sending Cancel only when the
 * user confirms.
 */
package com.jalnoria.android.migration.v2.transfer.send

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationAction
import com.jalnoria.android.migration.ui.component.MigrationConfirmDialog
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationResultBody
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone
import com.jalnoria.android.migration.ui.component.MigrationTextButton
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendState.Unconfirmed.Phase

/** The unconfirmed page: wait, recheck, start over, or cancel with confirmation. */
@Composable
internal fun UnconfirmedPage(state: MigrationP2pSendState.Unconfirmed, onIntent: (MigrationP2pSendIntent) -> Unit) {
    // Kept across recompositions, and the dialog below is drawn from this flag alone, not from the
    // phase.
    val showDialog = remember { mutableStateOf(false) }
    val tone = MigrationResultTone.WARNING
    MigrationResultPage(
        tone = tone,
        title = stringResource(R.string.migration_p4_unconfirmed_title),
        primary = when (state.phase) {
            // WAITING has no primary button; its one action is the cancel in the secondary slot.
            Phase.WAITING -> null
            // The button stays visible but is marked disabled with a no-op handler, so tapping it
            // during a check sends no intent.
            Phase.CHECKING -> MigrationAction(stringResource(R.string.migration_p4_checking), enabled = false, onClick = {})
            // Both phases let the user retry the verdict check.
            Phase.IDLE, Phase.UNREACHABLE ->
                MigrationAction(stringResource(R.string.migration_p3_recheck)) {
                    onIntent(MigrationP2pSendIntent.RecheckVerdict)
                }
        },
        secondary = when (state.phase) {
            Phase.WAITING ->
                MigrationAction(stringResource(R.string.migration_p1_cancel), danger = true) {
                    // Sends no intent itself; it only opens the confirmation dialog further down.
                    showDialog.value = true
                }
            else ->
                MigrationAction(stringResource(R.string.migration_p4_close)) {
                    // Outside WAITING, closing needs no confirmation.
                    onIntent(MigrationP2pSendIntent.Close)
                }
        },
    ) {
        MigrationResultBody(
            text = stringResource(
                when (state.phase) {
                    Phase.WAITING -> R.string.migration_p4_waiting_body
                    // CHECKING reuses the idle text, so starting a recheck from IDLE changes only
                    // the primary button, not the message.
                    Phase.CHECKING, Phase.IDLE -> R.string.migration_p4_idle_body
                    Phase.UNREACHABLE -> R.string.migration_p4_unreachable_body
                }
            ),
        )
        // IDLE and UNREACHABLE both offer a "start over" escape alongside the primary recheck action.
        if (state.phase == Phase.IDLE || state.phase == Phase.UNREACHABLE) {
            MigrationGap()
            MigrationTextButton(
                text = stringResource(R.string.migration_p4_start_over),
                onClick = { onIntent(MigrationP2pSendIntent.DiscardUnconfirmed) },
            )
        }
    }

    // onGo clears the flag before sending Cancel, so the dialog closes whatever the parent does
    // next.
    if (showDialog.value) { // cancel confirmation while waiting
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m1_title),
            message = stringResource(R.string.migration_m1_body),
            keepText = stringResource(R.string.migration_m1_keep),
            goText = stringResource(R.string.migration_m1_go),
            onKeep = { showDialog.value = false },
            onGo = {
                showDialog.value = false
                onIntent(MigrationP2pSendIntent.Cancel)
            },
            goDanger = true,
        )
    }
}
