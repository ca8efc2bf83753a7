package com.jalnoria.android.migration.v2.transfer.link

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.R
import com.jalnoria.android.base.migration.ui.MigrationCard
import com.jalnoria.android.migration.ui.component.MigrationBodyText
import com.jalnoria.android.migration.ui.component.MigrationCaption
import com.jalnoria.android.migration.ui.component.MigrationCardDivider
import com.jalnoria.android.migration.ui.component.MigrationIdentityRow
import com.jalnoria.android.migration.ui.component.MigrationNavIcon
import com.jalnoria.android.migration.ui.component.MigrationPage
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationPrimaryButton
import com.jalnoria.android.migration.ui.component.MigrationRow
import com.jalnoria.android.migration.ui.component.MigrationSwitchRow
import com.jalnoria.android.migration.ui.component.MigrationTextButton
import com.jalnoria.android.migration.ui.component.MigrationValueRow
import com.jalnoria.android.migration.ui.component.formatMigrationBytes
import com.jalnoria.android.migration.v2.transfer.send.classifyFailure
import com.jalnoria.android.p2p.engine.model.LinkPeerState

/**
 * Sign-in confirmation for a scanned link-login QR. A Plain state offers a plain sign-in with a
 * note on why no sync is offered; a Compound state adds the sync switch, its size estimate and
 * the peer/reachability verdicts.
 */
@Composable
fun LinkLoginScreen(
    state: LinkLoginState,
    onIntent: (LinkLoginIntent) -> Unit,
) {
    // Both the close icon and the cancel button send Cancel. Neither is disabled while busy, so
    // the user can always leave.
    MigrationPage(
        title = stringResource(R.string.link_login_title),
        navIcon = MigrationNavIcon.CLOSE,
        onNav = { onIntent(LinkLoginIntent.Cancel) },
        footer = {
            when (state) {
                is LinkLoginState.Compound -> CompoundActions(state, onIntent)
                is LinkLoginState.Plain -> MigrationPrimaryButton(
                    label = stringResource(R.string.link_login_sign_in),
                    onClick = { onIntent(LinkLoginIntent.SignIn) },
                    enabled = !state.busy,
                )
            }
            Spacer(Modifier.height(8.dp))
            MigrationTextButton(
                label = stringResource(R.string.migration_common_cancel),
                onClick = { onIntent(LinkLoginIntent.Cancel) },
            )
        },
    ) {
        MigrationCard {
            // Only a Compound state carries an alias. A Plain state always shows the generic
            // device name.
            MigrationIdentityRow(
                (state as? LinkLoginState.Compound)?.alias
                    ?: stringResource(R.string.link_login_device_generic),
                null,
                icon = {
                    Icon(
                        imageVector = Icons.Default.Computer,
                        contentDescription = null,
                    )
                },
            )
        }
        MigrationGap()
        when (state) {
            is LinkLoginState.Compound -> CompoundBlock(
                compound = state,
                onIntent = onIntent,
            )
            is LinkLoginState.Plain -> MigrationBodyText(
                text = stringResource(
                    when (state.kind) {
                        // Exhaustive over PlainKind, so a new kind must be given its own note
                        // here.
                        PlainKind.LEGACY_DESKTOP -> R.string.link_login_legacy_desktop_note
                        PlainKind.UNAVAILABLE -> R.string.link_login_unavailable_note
                    },
                ),
            )
        }
        // The spinner shows for both state kinds, and the primary button is disabled for the same
        // busy flag.
        if (isBusy(state)) {
            MigrationGap(24)
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
    }
}

@Composable
private fun CompoundBlock(
    compound: LinkLoginState.Compound,
    onIntent: (LinkLoginIntent) -> Unit,
) {
    // A known-unreachable peer takes precedence over a gate reject.
    when {
        compound.reachable == false ->
            MigrationBodyText(text = stringResource(R.string.link_login_unreachable_note))
        compound.gateReject != null ->
            MigrationBodyText(
                text = stringResource(classifyFailure(compound.gateReject).reasonRes),
            )
        // Reached only when the peer is not known to be unreachable and there is no gate reject. A
        // same-account peer gets a note instead of the sync card.
        compound.peerState == LinkPeerState.SAME_ACCOUNT ->
            MigrationBodyText(text = stringResource(R.string.link_login_same_account_note))
        else -> SyncCard(compound, onIntent)
    }
    // The different-account caption is shown in addition to the sync card.
    if (compound.peerState == LinkPeerState.DIFFERENT_ACCOUNT &&
        compound.gateReject == null &&
        compound.reachable != false
    ) {
        // These conditions mirror the branches above, so this caption only ever appears under the
        // sync card. Keep both in step.
        MigrationGap()
        MigrationCaption(text = stringResource(R.string.link_login_different_account_note))
    }
}

@Composable
private fun SyncCard(
    compound: LinkLoginState.Compound,
    onIntent: (LinkLoginIntent) -> Unit,
) {
    val estimate = compound.estimate
    val context = LocalContext.current
    // Null unless sync is on, the estimate has arrived and it offers an attachment choice; it
    // alone decides whether the attachment note below the card is shown.
    val withAttachmentsBytes = estimate
        ?.takeIf { compound.syncEnabled && it.offersAttachmentChoice }
        ?.attachmentBytes
    MigrationCard {
        MigrationSwitchRow(
            label = stringResource(R.string.link_login_sync_switch),
            checked = compound.syncEnabled,
            onCheckedChange = { onIntent(LinkLoginIntent.SetSync(it)) },
            description = if (compound.syncEnabled) null
            else stringResource(R.string.link_login_sync_off_note),
            // Usable only once a reachability verdict is known.
            enabled = compound.reachable != null,
        )
        if (compound.syncEnabled) {
            MigrationCardDivider()
            if (estimate == null) {
                // While sync is on but the estimate is still null, a spinner row stands in for the
                // size.
                MigrationRow(trailing = { CircularProgressIndicator() })
            } else {
                val withoutAttachmentsBytes = estimate.withoutAttachmentsBytes
                // The size row follows the attachment switch only when a choice is offered. For
                // example, with a total of 500 MB and 120 MB without attachments, unchecking the
                // switch shows 120 MB. With no choice, the total is shown whatever
                // includeAttachments holds.
                val shownBytes = if (compound.includeAttachments || !estimate.offersAttachmentChoice) {
                    estimate.totalBytes
                } else {
                    withoutAttachmentsBytes
                }
                MigrationValueRow(
                    label = stringResource(R.string.link_login_size_label),
                    value = formatMigrationBytes(context, shownBytes),
                )
                // Without a choice, there is no attachment switch, and includeAttachments has no
                // effect on the shown size.
                if (estimate.offersAttachmentChoice) {
                    MigrationCardDivider()
                    MigrationSwitchRow(
                        label = stringResource(R.string.migration_s1_include_attachments),
                        checked = compound.includeAttachments,
                        onCheckedChange = { onIntent(LinkLoginIntent.SetIncludeAttachments(it)) },
                    )
                }
            }
        }
    }
    // Attachment size note, shown only while sync is on and attachments are optional.
    if (withAttachmentsBytes != null) {
        MigrationGap()
        MigrationCaption(
            text = stringResource(
                R.string.migration_s1_attachments_note,
                formatMigrationBytes(context, withAttachmentsBytes),
            ),
        )
    }
}

@Composable
private fun CompoundActions(
    compound: LinkLoginState.Compound,
    onIntent: (LinkLoginIntent) -> Unit,
) {
    // The label reads "and sync" when the sign-in will also sync; a gate reject
    // signs in without sync.
    MigrationPrimaryButton(
        label = stringResource(
            if (compound.willSync) R.string.link_login_sign_in_and_sync
            else R.string.link_login_sign_in,
        ),
        onClick = {
            onIntent(
                if (compound.gateReject != null) {
                    LinkLoginIntent.SignInWithoutSync
                } else {
                    LinkLoginIntent.SignIn
                },
            )
        },
        // Enabled only once reachability is known.
        enabled = !compound.busy && compound.reachable != null,
    )
}

/**
 * Exhaustive over LinkLoginState, so a new state subtype must be handled here as well.
 */
private fun isBusy(state: LinkLoginState): Boolean = when (state) {
    is LinkLoginState.Compound -> state.busy
    is LinkLoginState.Plain -> state.busy
}
