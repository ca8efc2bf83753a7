/*
 * Renders the old app's migration guide in Jetpack Compose. The public screen either shows a
 * success page for a user who has already migrated, or a guide page whose primary button is chosen
 * from the peer app's status and the handoff offer. Every action is a lambda passed in by the
 * caller. The only state the screen holds is whether the update confirmation dialog is open.
 */
package com.jalnoria.android.migration.legacy

import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.migration.ui.component.MigrationAction
import com.jalnoria.android.migration.ui.component.MigrationButtonStack
import com.jalnoria.android.migration.ui.component.MigrationConfirmDialog
import com.jalnoria.android.migration.ui.component.MigrationHero
import com.jalnoria.android.migration.ui.component.MigrationPage
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone
import com.jalnoria.android.migration.ui.component.MigrationSteps

/**
 * Guide screen of the old app that points the user to the new app, or the result page once migrated.
 */
@Composable
fun LegacyMigrationGuideScreen(
    status: PeerApps.PeerStatus,
    onOpenNewApp: () -> Unit,
    onDownload: () -> Unit,
    onLater: () -> Unit,
    mode: LegacyGuideMode? = LegacyGuideMode.GUIDE,
    handoff: LegacyHandoffOffer? = LegacyHandoffOffer.NONE,
    onStartHandoff: () -> Unit = {},
    onUpdatePeer: () -> Unit = {},
    onSignInAgain: () -> Unit = {},
) {
    // A null mode is not MIGRATED, so it falls through to the guide page just like GUIDE. The
    // early return means nothing below, including the remembered dialog flag, is composed for
    // migrated users.
    if (mode == LegacyGuideMode.MIGRATED) {
        MigratedPage(onOpenNewApp = onOpenNewApp, onSignInAgain = onSignInAgain)
        return
    }
    val newAppName = stringResource(R.string.migration_app_name_new)
    // Peer's current state decides only the CTA and the sub-text — the title/explanation never change.
    val hasNewApp = status == PeerApps.PeerStatus.Trusted
    // Remember keeps the flag across recompositions but not across configuration changes or
    // process death, since rememberSaveable is not used.
    val peerTooOldSheet = remember { mutableStateOf(false) }
    // Branch order matters. With status Trusted and handoff NONE or null, the else branch opens
    // the new app. With PEER_OCCUPIED, primary is null and the button stack gets only the later
    // action.
    val primary = when {
        // Not installed yet: directly jump to the download page.
        !hasNewApp ->
            MigrationAction(stringResource(R.string.legacy_migration_download, newAppName), onClick = onDownload)
        // Peer is busy: no action, only the sub-text explains it.
        handoff == LegacyHandoffOffer.PEER_OCCUPIED -> null
        // Old version: ask before opening the update entry point.
        handoff == LegacyHandoffOffer.PEER_TOO_OLD ->
            MigrationAction(
                stringResource(R.string.legacy_migration_handoff_cta, newAppName),
                onClick = { peerTooOldSheet.value = true },
            )
        // Handoff possible: start it.
        handoff == LegacyHandoffOffer.AVAILABLE ->
            MigrationAction(stringResource(R.string.legacy_migration_handoff_cta, newAppName), onClick = onStartHandoff)
        // Otherwise just open the new app.
        else ->
            MigrationAction(stringResource(R.string.legacy_migration_handoff_cta, newAppName), onClick = onOpenNewApp)
    }
    // This uses the same condition that makes primary null above, so the explanation appears
    // exactly when the guide offers no primary action.
    val subText = if (hasNewApp && handoff == LegacyHandoffOffer.PEER_OCCUPIED) {
        stringResource(R.string.legacy_migration_handoff_peer_occupied, newAppName)
    } else {
        null
    }
    MigrationPage(
        scrollable = false,
        footer = {
            MigrationButtonStack(
                primary = primary,
                secondary = MigrationAction(stringResource(R.string.legacy_migration_later), onClick = onLater),
            )
        },
    ) {
        // The two equal-weight spacers share the free space evenly, so the hero sits centred
        // between them.
        Spacer(Modifier.weight(1f))
        MigrationHero(
            title = stringResource(R.string.legacy_migration_title, newAppName),
            description = stringResource(R.string.legacy_migration_why, newAppName),
            secondaryDescription = subText,
        )
        Spacer(Modifier.weight(1f))
    }
    // Both dialog buttons clear the flag first, so onUpdatePeer runs after the dialog is already
    // dismissed. Cancelling returns to the guide without calling anything.
    if (peerTooOldSheet.value) {
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m3_title),
            message = stringResource(R.string.migration_m3_body_peer, newAppName),
            keepText = stringResource(R.string.migration_common_cancel),
            goText = stringResource(R.string.migration_m3_go),
            onKeep = { peerTooOldSheet.value = false },
            onGo = {
                peerTooOldSheet.value = false
                onUpdatePeer()
            },
        )
    }
}

/**
 * This is the success result page shown when mode is MIGRATED. Done opens the new app, the
 * secondary action calls onSignInAgain, and the body is a single step item holding small
 * on-surface text.
 */
@Composable
private fun MigratedPage(onOpenNewApp: () -> Unit, onSignInAgain: () -> Unit) {
    MigrationResultPage(
        tone = MigrationResultTone.SUCCESS,
        title = stringResource(R.string.migration_p2_old_app_title, stringResource(R.string.migration_app_name_new)),
        primary = MigrationAction(stringResource(R.string.migration_p2_done), onClick = onOpenNewApp),
        secondary = MigrationAction(stringResource(R.string.migration_handoff_done_sign_in_again), onClick = onSignInAgain),
    ) {
        MigrationSteps {
            item {
                Text(
                    text = stringResource(R.string.migration_p2_old_app_body),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }
}
