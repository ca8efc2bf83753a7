package com.jalnoria.android.migration.v2.handoff

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationAction
import com.jalnoria.android.migration.ui.component.MigrationButtonStack
import com.jalnoria.android.migration.ui.component.MigrationConfirmDialog
import com.jalnoria.android.migration.ui.component.MigrationHero
import com.jalnoria.android.migration.ui.component.MigrationPage
import com.jalnoria.android.migration.ui.component.MigrationReasonCard
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone

@Composable
fun MigrationHandoffEntryScreen(
    state: MigrationHandoffEntryState,
    onIntent: (MigrationHandoffEntryIntent) -> Unit,
) {
    // Keyed on onIntent so the same callback survives recomposition; the system back button and
    // the Blocked page's back button share it.
    val onBack: () -> Unit = remember(onIntent) { { onIntent(MigrationHandoffEntryIntent.Back) } }
    // Registered outside the state switch, so back sends Back in every state, Loading included.
    BackHandler(onBack = onBack)

    // Resolved once and passed as a format argument to the strings that name the app.
    val appName = stringResource(R.string.migration_app_name_legacy)
    // Confirmation shown before leaving the handoff flow for a normal login
    var showDialog by remember { mutableStateOf(false) }

    when (state) {
        MigrationHandoffEntryState.Loading -> MigrationPage(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) { androidx.compose.material3.CircularProgressIndicator() }

        MigrationHandoffEntryState.Offer -> MigrationPage(
            scrollable = false,
            footer = {
                MigrationButtonStack(
                    primary = MigrationAction(
                        text = stringResource(R.string.migration_handoff_entry_primary, appName),
                        onClick = { onIntent(MigrationHandoffEntryIntent.ChooseHandoff) },
                    ),
                    secondary = MigrationAction(
                        text = stringResource(R.string.migration_handoff_entry_secondary),
                        onClick = { showDialog = true },
                    ),
                )
            },
        ) {
            // Equal weights above and below split the spare height, keeping the hero vertically
            // centred.
            Spacer(Modifier.weight(1f))
            MigrationHero(
                title = stringResource(R.string.migration_handoff_entry_title, appName),
                body = stringResource(R.string.migration_handoff_entry_body),
            )
            Spacer(Modifier.weight(1f))
        }

        // Only normal login is offered here; leaving otherwise goes through the system back
        // button.
        MigrationHandoffEntryState.PeerTooOld -> MigrationResultPage(
            tone = MigrationResultTone.WARNING,
            title = stringResource(R.string.migration_m3_title),
            primary = MigrationAction(
                text = stringResource(R.string.migration_handoff_entry_secondary),
                onClick = { onIntent(MigrationHandoffEntryIntent.ChooseNormalLogin) },
            ),
        ) {
            MigrationReasonCard(
                label = stringResource(R.string.migration_p3_reason_label),
                value = stringResource(R.string.migration_m3_body_peer, appName),
            )
        }

        is MigrationHandoffEntryState.Blocked -> MigrationResultPage(
            tone = MigrationResultTone.WARNING,
            title = stringResource(R.string.migration_p3_blocked_title),
            primary = MigrationAction(
                text = stringResource(R.string.migration_handoff_entry_secondary),
                onClick = { onIntent(MigrationHandoffEntryIntent.ChooseNormalLogin) },
            ),
            secondary = MigrationAction(
                text = stringResource(R.string.migration_p3_back),
                onClick = onBack,
            ),
        ) {
            MigrationReasonCard(
                label = stringResource(R.string.migration_p3_reason_label),
                value = when (state.reason) {
                    // Used as a value, so this when must cover every HandoffEntryBlockReason; a
                    // new reason needs its own text here.
                    HandoffEntryBlockReason.PEER_NO_ACCOUNT -> stringResource(
                        R.string.migration_p3_reason_no_account,
                        appName,
                    )
                    HandoffEntryBlockReason.TARGET_NOT_EMPTY -> stringResource(
                        R.string.migration_handoff_target_not_empty,
                    )
                },
            )
        }
    }

    // showDialog lives outside the state switch, so an open dialog stays up even if state leaves
    // Offer.
    if (showDialog) {
        // Roles are inverted: confirm ("keep") only closes the dialog and stays in handoff, while
        // dismiss ("go") closes it and switches to normal login.
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m2_title),
            body = stringResource(R.string.migration_m2_body_same_device, appName),
            confirmText = stringResource(R.string.migration_m2_keep),
            dismissText = stringResource(R.string.migration_m2_go),
            onConfirm = { showDialog = false },
            onDismiss = {
                showDialog = false
                onIntent(MigrationHandoffEntryIntent.ChooseNormalLogin)
            },
            destructive = true,
        )
    }
}
