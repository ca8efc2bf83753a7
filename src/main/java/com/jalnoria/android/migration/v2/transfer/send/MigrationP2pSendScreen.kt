/*
 * Renders the sender side of a peer-to-peer migration as one Compose page per
 * MigrationP2pSendState. Apart from a remembered cancel-confirmation flag, the screen holds no
 * state of its own. Every button reports a MigrationP2pSendIntent through onIntent, and the caller
 * is expected to move to a new state, which recomposes this screen. The flags sameDevice, fromLink
 * and credentialHandoff only pick wording and which recovery action is offered. Blocked and Failed
 * reasons both go through classifyFailure, and the resulting MigrationFailureKind supplies the
 * tone, title and reason text that FailurePage shows.
 */
package com.jalnoria.android.migration.v2.transfer.send

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalnoria.android.R
import com.jalnoria.android.base.migration.ui.MigrationCard
import com.jalnoria.android.chat.common.compose.ContactAvatar
import com.jalnoria.android.chat.common.compose.LetterAvatar
import com.jalnoria.android.messageserialization.db.store.getDisplayNameWithoutRemarkForUI
import com.jalnoria.android.migration.ui.component.MigrationAction
import com.jalnoria.android.migration.ui.component.MigrationBodyText
import com.jalnoria.android.migration.ui.component.MigrationCaption
import com.jalnoria.android.migration.ui.component.MigrationCardDivider
import com.jalnoria.android.migration.ui.component.MigrationConfirmDialog
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationIdentityRow
import com.jalnoria.android.migration.ui.component.MigrationNavIcon
import com.jalnoria.android.migration.ui.component.MigrationPage
import com.jalnoria.android.migration.ui.component.MigrationPrimaryButton
import com.jalnoria.android.migration.ui.component.MigrationProgressBlock
import com.jalnoria.android.migration.ui.component.MigrationReasonCard
import com.jalnoria.android.migration.ui.component.MigrationResultBody
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone
import com.jalnoria.android.migration.ui.component.MigrationSwitchRow
import com.jalnoria.android.migration.ui.component.MigrationTextButton
import com.jalnoria.android.migration.ui.component.MigrationValueRow
import com.jalnoria.android.migration.ui.component.formatMigrationBytes
import com.jalnoria.android.migration.ui.component.formatTransferMetric
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler

import org.jalnoria.app.database.models.ContactorModel

/**
 * Sender side of the peer-to-peer migration: scan, confirm, send, and the
 * outcome pages.
 */
@Composable
fun MigrationP2pSendScreen(
    state: MigrationP2pSendState,
    onIntent: (MigrationP2pSendIntent) -> Unit,
    peerAlias: String? = null,
    sameDevice: Boolean = false,
    fromLink: Boolean = false,
    credentialHandoff: Boolean = false,
    selfContact: ContactorModel? = null,
    selfId: String = "",
) {
    // Back is swallowed while a send is underway.
    val autorepairBackEnabled =
        state == MigrationP2pSendState.Preparing ||
            state == MigrationP2pSendState.AwaitingPeerConfirm ||
            state is MigrationP2pSendState.Transferring ||
            state == MigrationP2pSendState.AwaitingVerdict
    // The lambda is empty, so while enabled a back press is consumed and nothing happens. In every
    // other state, including Scanning and Authenticating, the handler is disabled and back reaches
    // whatever outer handler exists.
    BackHandler(enabled = autorepairBackEnabled) {
        // swallow — back is a no-op in these moments
    }
    // Object states are matched by equality and data-carrying states by type, so each `is` branch
    // can read its state's fields through a smart cast.
    when (state) {
        MigrationP2pSendState.Idle ->
            IdlePage(onIntent)
        MigrationP2pSendState.Scanning ->
            BusyPage()
        // Authenticating reuses ProgressPage but passes no onCancel, so this page has no cancel
        // button and Back is not swallowed here.
        MigrationP2pSendState.Authenticating ->
            ProgressPage(stringResource(R.string.migration_p1_preparing_title), null,
                stringResource(R.string.migration_handoff_auth_desc))
        is MigrationP2pSendState.Blocked ->
            FailurePage(classifyFailure(state.reason), primary = MigrationAction(
                stringResource(R.string.migration_p3_back), onClick = { onIntent(MigrationP2pSendIntent.Close) }), secondary = null)
        is MigrationP2pSendState.Ready ->
            if (state.spaceSufficient) ConfirmPage(state, peerAlias, sameDevice || credentialHandoff, selfContact, selfId, onIntent)
            else SpaceBlockPage(state, onIntent)
        // Cancel here, as in Transferring and AwaitingVerdict, does not fire at once: ProgressPage
        // first shows a confirmation dialog and sends Cancel only after the user confirms.
        MigrationP2pSendState.Preparing ->
            ProgressPage(stringResource(R.string.migration_p1_preparing_title), null,
                stringResource(R.string.migration_p1_preparing_hint), null,
                onCancel = { onIntent(MigrationP2pSendIntent.Cancel) })
        // The peer-confirmation wait uses its own page, whose Cancel sends the intent directly
        // with no confirmation dialog.
        MigrationP2pSendState.AwaitingPeerConfirm ->
            AwaitingDesktopPage(peerAlias, onIntent)
        is MigrationP2pSendState.Transferring -> {
            // The context is read here in composable scope because formatTransferMetric needs it
            // to format the metric text.
            val context = LocalContext.current
            ProgressPage(
                stringResource(R.string.migration_p1_transferring_title),
                state.progress.takeIf { it in 0f..1f }?.let {
                    formatTransferMetric(context, it, state.totalBytes)
                },
                stringResource(
                    if (sameDevice) R.string.migration_p1_transferring_hint_same_device
                    else R.string.migration_p1_transferring_hint
                ),
                state.progress.takeIf { it in 0f..1f },
                onCancel = { onIntent(MigrationP2pSendIntent.Cancel) })
        }
        // This state shows a finishing title with no metric or progress value, and it is
        // cancellable like the other in-flight states.
        MigrationP2pSendState.AwaitingVerdict ->
            ProgressPage(stringResource(R.string.migration_p1_finishing_title), null,
                // No hint when the send was started from a link.
                if (fromLink) null else stringResource(R.string.migration_p1_finishing_hint), null,
                onCancel = { onIntent(MigrationP2pSendIntent.Cancel) })
        is MigrationP2pSendState.Unconfirmed -> UnconfirmedPage(state, onIntent)
        // Done branches on sameDevice inside DonePage to choose between returning to the peer and
        // closing.
        MigrationP2pSendState.Done -> DonePage(sameDevice, onIntent)
        is MigrationP2pSendState.Failed -> FailedPage(state, fromLink, credentialHandoff, onIntent)
        // Cancelled draws an empty full-size box and offers no actions, so leaving this state is
        // up to the caller.
        MigrationP2pSendState.Cancelled -> Box(Modifier.fillMaxSize())
    }
}

/**
 * Start page: its only actions are Close from the back icon and LaunchScan from the footer button.
 */
@Composable
private fun IdlePage(onIntent: (MigrationP2pSendIntent) -> Unit) {
    MigrationPage(
        title = stringResource(R.string.migration_r1_title),
        navIcon = MigrationNavIcon.BACK,
        onNav = { onIntent(MigrationP2pSendIntent.Close) },
        footer = {
            MigrationPrimaryButton(
                text = stringResource(R.string.migration_p2p_send_scan_button),
                onClick = { onIntent(MigrationP2pSendIntent.LaunchScan) },
            )
        },
        content = {
            MigrationBodyText(stringResource(R.string.migration_r2_network))
        },
    )
}

/**
 * Shown while Scanning. It has no title, navigation or buttons, only an indeterminate spinner.
 */
@Composable
private fun BusyPage() {
    MigrationPage(
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            // Indeterminate — no percentage shown.
            CircularProgressIndicator()
        },
    )
}

/**
 * Pre-send confirmation: it shows the target, the account being moved, the estimated size and,
 * when allowed, an attachments switch. Send stays disabled until an estimate exists.
 */
@Composable
private fun ConfirmPage(
    ready: MigrationP2pSendState.Ready,
    peerAlias: String?,
    toNewApp: Boolean,
    selfContact: ContactorModel?,
    selfId: String,
    onIntent: (MigrationP2pSendIntent) -> Unit,
) {
    val context = LocalContext.current
    // The estimate is read once, so the button's enabled flag and the size card below both use the
    // same value during a composition.
    val estimate = ready.estimate
    MigrationPage(
        title = stringResource(R.string.migration_r1_title),
        navIcon = MigrationNavIcon.BACK,
        onNav = { onIntent(MigrationP2pSendIntent.Close) },
        footer = {
            MigrationPrimaryButton(
                text = stringResource(R.string.migration_s1_start),
                onClick = { onIntent(MigrationP2pSendIntent.Send) },
                enabled = estimate != null,
            )
        },
    ) {
        // Who the data is being sent to.
        MigrationBodyText(
            if (toNewApp) stringResource(
                R.string.migration_handoff_send_target,
                stringResource(R.string.migration_app_name_new),
            )
            else stringResource(R.string.migration_s1_target, peerAlias ?: ready.alias)
        )
        // Spacer between the target text and the account card.
        MigrationGap()
        // The account being migrated.
        MigrationCard {
            // The title uses the contact's display name and falls back to selfId when no contact
            // is given.
            val contact = selfContact
            MigrationIdentityRow(
                title = contact?.getDisplayNameWithoutRemarkForUI() ?: selfId,
                subtitle = stringResource(R.string.migration_s1_current_account),
                leading = {
                    if (contact != null) {
                        // With a contact, the avatar comes from that contact's data.
                        ContactAvatar(contact = contact, size = 40.dp)
                    } else {
                        // Without a contact, a letter avatar is built from the first character of
                        // selfId; take(1) is safe for any length.
                        LetterAvatar(name = selfId.take(1), uid = selfId, size = 40.dp)
                    }
                },
            )
        }
        // Spacer before the size section.
        MigrationGap()
        if (estimate == null) {
            // Estimate still unknown: show a placeholder card.
            CalculatingCard()
        } else {
            // The full total is shown when attachments are included or cannot be dropped. Example:
            // totalBytes 5 GB, withoutAttachmentsBytes 2 GB, canDropAttachments true and
            // includeAttachments false give 2 GB. If canDropAttachments is false, 5 GB is shown
            // whatever the switch state.
            val sendBytes =
                if (ready.includeAttachments || !ready.canDropAttachments) estimate.totalBytes
                else estimate.withoutAttachmentsBytes
            MigrationCard {
                MigrationValueRow(
                    label = stringResource(R.string.migration_s1_size_label),
                    value = formatMigrationBytes(context, sendBytes),
                )
                // The switch appears only when attachments can be dropped. Toggling it sends
                // SetIncludeAttachments, and the displayed size changes once a new Ready state
                // arrives.
                if (ready.canDropAttachments) {
                    MigrationCardDivider()
                    MigrationSwitchRow(
                        title = stringResource(R.string.migration_s1_include_attachments),
                        checked = ready.includeAttachments,
                        onCheckedChange = { onIntent(MigrationP2pSendIntent.SetIncludeAttachments(it)) },
                    )
                }
            }
            // Note with the size of the attachments that can be left out.
            if (ready.canDropAttachments) {
                // Spacer before the attachments note.
                MigrationGap()
                // The note uses estimate.attachmentBytes directly and does not recompute it from
                // the other two totals.
                MigrationCaption(
                    stringResource(
                        R.string.migration_s1_attachments_note,
                        formatMigrationBytes(context, estimate.attachmentBytes),
                    )
                )
            }
        }
    }
}

@Composable
private fun CalculatingCard() {
    // Placeholder card that keeps the size section in place until the estimate arrives.
    MigrationCard(Modifier, true) {
        Text(text = "…")
    }
}

/**
 * Not enough space for the send: offers the storage settings, plus either
 * leaving attachments out or cancelling.
 */
@Composable
private fun SpaceBlockPage(
    ready: MigrationP2pSendState.Ready,
    onIntent: (MigrationP2pSendIntent) -> Unit,
) {
    // The context is needed to format the shortfall byte count.
    val context = LocalContext.current
    // Warning page for a Ready state whose spaceSufficient is false. Its primary action opens
    // storage settings.
    MigrationResultPage(
        tone = MigrationResultTone.WARNING,
        title = stringResource(R.string.migration_p3_space_title),
        primary = MigrationAction(
            stringResource(R.string.migration_p3_manage_storage),
            onClick = { onIntent(MigrationP2pSendIntent.OpenStorageSettings) },
        ),
        secondary = if (ready.canDropAttachments && ready.includeAttachments) {
            // Dropping attachments is offered only when they can be dropped and are currently
            // included. This sends SetIncludeAttachments(false) and leaves the size check to the
            // next state.
            MigrationAction(
                // Leave the attachments out of the send.
                stringResource(R.string.migration_p3_drop_attachments),
                onClick = { onIntent(MigrationP2pSendIntent.SetIncludeAttachments(false)) },
            )
        } else {
            // When dropping is not possible, or attachments are already excluded, the second
            // action is Cancel, which sends Close.
            MigrationAction(
                stringResource(R.string.migration_common_cancel),
                onClick = { onIntent(MigrationP2pSendIntent.Close) },
            )
        },
    ) {
        // The reason card shows ready.spaceShortfallBytes formatted as a size.
        MigrationReasonCard(
            label = stringResource(R.string.migration_p3_space_reason_label),
            // The missing space, formatted.
            reason = stringResource(
                R.string.migration_p3_reason_space,
                formatMigrationBytes(context, ready.spaceShortfallBytes),
            )
        )
    }
}

/**
 * Shared progress layout with an optional metric, hint, progress value and cancel action.
 */
@Composable
private fun ProgressPage(
    title: String,
    metric: String?,
    hint: String?,
    progress: Float? = null,
    onCancel: (() -> Unit)? = null,
) {
    // The flag is remembered by call position. Preparing, Transferring and AwaitingVerdict reach
    // ProgressPage from different when branches, so a dialog left open resets when the state
    // changes.
    val showConfirm = remember { mutableStateOf(false) }
    MigrationResultPage(
        tone = MigrationResultTone.INFO,
        title = title,
        secondary = onCancel?.let {
            MigrationAction(
                stringResource(R.string.migration_p1_cancel),
                danger = true,
                onClick = { showConfirm.value = true },
            )
        },
    ) {
        // progress and metric are passed through unchanged and may be null.
        MigrationProgressBlock(progress = progress, metric = metric)
        // The hint block and the spacer before it are skipped when hint is null, for example in
        // AwaitingVerdict started from a link.
        if (hint != null) {
            MigrationGap()
            MigrationResultBody(hint)
        }
    }
    // The dialog also requires onCancel, so a stale flag cannot show it on a page that has no
    // cancel action.
    if (showConfirm.value && onCancel != null) {
        // Keep only closes the dialog. Go closes it first, then calls onCancel.
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m1_title),
            message = stringResource(R.string.migration_m1_body),
            keepText = stringResource(R.string.migration_m1_keep),
            goText = stringResource(R.string.migration_m1_go),
            onKeep = { showConfirm.value = false },
            onGo = {
                showConfirm.value = false
                onCancel()
            },
            true,
        )
    }
}

/** Waiting while the peer device signs in; only Cancel is actionable. */
@Composable
private fun AwaitingDesktopPage(
    peerAlias: String?,
    onIntent: (MigrationP2pSendIntent) -> Unit,
) {
    // The sign-in button is disabled and its click does nothing, so Cancel is the only working
    // control.
    MigrationPage(
        title = stringResource(R.string.link_login_title),
        footer = {
            MigrationPrimaryButton(
                text = stringResource(R.string.link_login_sign_in),
                onClick = { },
                enabled = false,
            )
            Spacer(Modifier.height(8.dp))
            MigrationTextButton(
                text = stringResource(R.string.migration_common_cancel),
                onClick = { onIntent(MigrationP2pSendIntent.Cancel) },
            )
        },
    ) {
        // Identity row for the peer device, falling back to a generic device label when peerAlias
        // is null.
        MigrationCard {
            MigrationIdentityRow(
                title = peerAlias ?: stringResource(R.string.link_login_device_generic),
                subtitle = null,
                leading = {
                    Icon(
                        painter = painterResource(id = R.drawable.migration_ic_device_desktop),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                },
            )
        }
        // Spacer before the waiting note.
        MigrationGap()
        // Body text asking the user to wait while the peer finishes signing in.
        MigrationBodyText(stringResource(R.string.link_login_waiting_note))
    }
}

/**
 * Success page: a same-device move sends ReturnToPeer, and any other move sends Close.
 */
@Composable
private fun DonePage(sameDevice: Boolean, onIntent: (MigrationP2pSendIntent) -> Unit) {
    if (sameDevice) {
        // Same-device move: hand control back to the peer.
        MigrationResultPage(
            tone = MigrationResultTone.SUCCESS,
            title = stringResource(
                R.string.migration_p2_old_app_title,
                stringResource(R.string.migration_app_name_new),
            ),
            primary = MigrationAction(
                text = stringResource(R.string.migration_p2_done),
                onClick = { onIntent(MigrationP2pSendIntent.ReturnToPeer) },
            ),
        ) {
            // Body for the same-device success, whose title names the new app.
            MigrationBodyText(stringResource(R.string.migration_p2_old_app_body))
        }
    } else {
        // Success page used when the move was not on the same device.
        MigrationResultPage(
            tone = MigrationResultTone.SUCCESS,
            title = stringResource(R.string.migration_p2_done_title),
            primary = MigrationAction(
                text = stringResource(R.string.migration_p2_ok),
                onClick = { onIntent(MigrationP2pSendIntent.Close) },
            ),
        ) {
            // Body for the success page, describing the completed transfer.
            MigrationResultBody(stringResource(R.string.migration_p2_sender_transferred_body))
        }
    }
}

/**
 * Picks the recovery action for a failure in a fixed order: receiver update, own update,
 * reconciling, unknown outcome, any other handoff, link, then plain retry.
 */
@Composable
private fun FailedPage(
    failed: MigrationP2pSendState.Failed,
    fromLink: Boolean,
    credentialHandoff: Boolean,
    onIntent: (MigrationP2pSendIntent) -> Unit,
) {
    // Failed classifies its reason the same way Blocked does.
    val kind = classifyFailure(failed.reason)
    // A receiver that needs an update gets only a Got it button that sends Close, with no Cancel
    // and no retry.
    if (kind == MigrationFailureKind.RECEIVER_UPDATE_NEEDED) {
        // The receiver has to update; only offer a way out.
        FailurePage(kind, primary = MigrationAction(
            stringResource(R.string.migration_m3_got_it),
            onClick = { onIntent(MigrationP2pSendIntent.Close) },
        ), secondary = null)
        // The early return skips the shared primary-and-cancel layout below.
        return
    }
    // Order decides the result. For example, with credentialHandoff true, reconciling false and
    // outcome UNKNOWN, Recheck is shown even if fromLink is also true.
    val primary = when {
        // An update requirement comes first and opens the update.
        kind == MigrationFailureKind.UPDATE_NEEDED -> MigrationAction(
            stringResource(R.string.migration_m3_go),
            onClick = { onIntent(MigrationP2pSendIntent.OpenUpdate) },
        )
        // Still reconciling with the peer: a disabled placeholder.
        credentialHandoff && failed.reconciling -> MigrationAction(
            stringResource(R.string.migration_p3_recovering),
            enabled = false,
            onClick = {},
        )
        // This case is reached only after reconciling is false. An UNKNOWN outcome offers
        // RecheckPeer instead of a new pairing.
        credentialHandoff && failed.reconcileOutcome == MigrationHandoffReconciler.Outcome.UNKNOWN -> MigrationAction(
            stringResource(R.string.migration_p3_recheck),
            onClick = { onIntent(MigrationP2pSendIntent.RecheckPeer) },
        )
        // Any other handoff failure retries by refreshing the pairing, enabled only when
        // failed.retryEnabled is true.
        credentialHandoff -> MigrationAction(
            stringResource(R.string.migration_p3_retry),
            enabled = failed.retryEnabled,
            onClick = { onIntent(MigrationP2pSendIntent.RefreshPairing) },
        )
        // A send started from a link retries by rescanning the link.
        fromLink -> MigrationAction(
            stringResource(R.string.migration_p3_rescan),
            onClick = { onIntent(MigrationP2pSendIntent.RescanLink) },
        )
        else -> MigrationAction(
            stringResource(R.string.migration_p3_retry),
            onClick = { onIntent(MigrationP2pSendIntent.LaunchScan) },
        )
    }
    // Cancel sends Close and appears beside every primary action chosen above.
    val cancel = MigrationAction(
        stringResource(R.string.migration_common_cancel),
        onClick = { onIntent(MigrationP2pSendIntent.Close) },
    )
    // Both actions are passed on to the shared failure layout.
    FailurePage(kind, primary, cancel)
}

/**
 * Failure screen: tone and title from the failure kind, a reason card, a
 * primary action and an optional secondary one.
 */
@Composable
private fun FailurePage(
    kind: MigrationFailureKind,
    primary: MigrationAction,
    secondary: MigrationAction?,
) {
    // Tone, title and reason come from the failure kind, so Blocked and Failed pages look alike
    // apart from their actions.
    MigrationResultPage(
        tone = kind.tone,
        title = stringResource(kind.titleRes),
        primary = primary,
        secondary = secondary,
    ) {
        // When kind.namesApp is true, the reason string is formatted with the new app's name;
        // otherwise it is used without arguments.
        MigrationReasonCard(
            label = stringResource(R.string.migration_p3_reason_label),
            reason = if (kind.namesApp)
                stringResource(kind.reasonRes, stringResource(R.string.migration_app_name_new))
            else
                stringResource(kind.reasonRes),
        )
    }
}
