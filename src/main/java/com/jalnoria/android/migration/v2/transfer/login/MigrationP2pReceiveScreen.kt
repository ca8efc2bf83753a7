package com.jalnoria.android.migration.v2.transfer.login

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.R
import com.jalnoria.android.base.migration.ui.MigrationBanner
import com.jalnoria.android.base.migration.ui.MigrationBannerTone
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.migration.ui.component.MigrationAction
import com.jalnoria.android.migration.ui.component.MigrationBodyText
import com.jalnoria.android.migration.ui.component.MigrationConfirmDialog
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationNavIcon
import com.jalnoria.android.migration.ui.component.MigrationPage
import com.jalnoria.android.migration.ui.component.MigrationProgressBlock
import com.jalnoria.android.migration.ui.component.MigrationReasonCard
import com.jalnoria.android.migration.ui.component.MigrationResultBody
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone
import com.jalnoria.android.migration.ui.component.formatTransferMetric
import com.jalnoria.android.migration.v2.transfer.send.MigrationFailureKind
import com.jalnoria.android.migration.v2.transfer.send.classifyFailure

private val QrTileSize = 200.dp
/**
 * The padding keeps a plain margin between the tile edge and the code, as the QR standard's quiet
 * zone asks, so scanners can find the code's edges.
 */
private val QrQuietZone = 16.dp
/**
 * Height of the box that holds the refresh notice, whether or not the notice is shown.
 */
private val RefreshNoticeSlot = 56.dp

/** P2P receiver and transfer screens. */
@Composable
fun MigrationP2pReceiveScreen(
    state: MigrationP2pReceiveState,
    onIntent: (MigrationP2pReceiveIntent) -> Unit,
    sameDevice: Boolean = false
) {
    // Back is swallowed while data is being received, verified or committed.
    BackHandler(
        enabled = state is MigrationP2pReceiveState.Receiving ||
            state == MigrationP2pReceiveState.Verifying ||
            state == MigrationP2pReceiveState.Activated ||
            state == MigrationP2pReceiveState.Promoted ||
            state == MigrationP2pReceiveState.CommittedUnconfirmed
    ) {}
    when (state) {
        // Starting always uses the separate-device layout with a guarded cancel, whatever
        // sameDevice is passed.
        MigrationP2pReceiveState.Starting ->
            PreparingPage(isSameDevice = false, onIntent = onIntent)

        is MigrationP2pReceiveState.WaitingForPeer ->
            if (state.sameDevice) PreparingPage(isSameDevice = true, onIntent = onIntent)
            else PairingPage(state, onIntent)

        is MigrationP2pReceiveState.AwaitingDesktopConfirm ->
            DesktopWaitPage(
                title = stringResource(R.string.migration_r2_desktop_confirm_title),
                hint = stringResource(R.string.migration_r2_desktop_confirm_hint),
                onIntent = onIntent
            )

        is MigrationP2pReceiveState.AwaitingDesktopConnect ->
            DesktopWaitPage(
                title = stringResource(R.string.migration_r2_desktop_connect_title),
                hint = stringResource(R.string.migration_r2_desktop_connect_hint),
                onIntent = onIntent
            )

        // No actions are offered and back is swallowed, so the user can only wait for the restart.
        MigrationP2pReceiveState.CommittedUnconfirmed ->
            MigrationResultPage(
                tone = MigrationResultTone.INFO,
                title = stringResource(R.string.migration_r2_finishing_restart)
            ) {}

        is MigrationP2pReceiveState.Receiving ->
            ReceivingPage(state, sameDevice, onIntent)

        MigrationP2pReceiveState.Verifying,
        MigrationP2pReceiveState.Activated ->
            MigrationResultPage(
                tone = MigrationResultTone.INFO,
                title = stringResource(R.string.migration_p1_verifying_title)
            ) {
                // While verifying, the bar is pinned full, with no byte metric.
                MigrationProgressBlock(progress = 1f, metric = null)
                MigrationGap()
                MigrationResultBody(
                    stringResource(
                        if (sameDevice) R.string.migration_p1_transferring_hint_same_device
                        else R.string.migration_p1_transferring_hint
                    )
                )
            }

        is MigrationP2pReceiveState.Error -> FailedPage(state, sameDevice, onIntent)

        // Both states draw only an empty full-size box. Back stays blocked for Promoted and not
        // for Skipped.
        MigrationP2pReceiveState.Promoted,
        MigrationP2pReceiveState.Skipped -> Box(Modifier.fillMaxSize())
    }
}

// Preparing screen; on the same device the only action relaunches the legacy sender,
// otherwise cancelling goes through the confirm dialog.
@Composable
private fun PreparingPage(
    isSameDevice: Boolean,
    onIntent: (MigrationP2pReceiveIntent) -> Unit
) {
    // Plain remember, so an open dialog closes if the activity is recreated.
    val confirmCancel = remember { mutableStateOf(false) }
    val action = if (isSameDevice) {
        MigrationAction(
            text = stringResource(R.string.migration_p2p_receive_relaunch_legacy),
            onClick = { onIntent(MigrationP2pReceiveIntent.RelaunchLegacySender) }
        )
    } else {
        MigrationAction(
            text = stringResource(R.string.migration_p1_cancel),
            destructive = true,
            onClick = { confirmCancel.value = true }
        )
    }
    MigrationResultPage(
        tone = MigrationResultTone.INFO,
        title = stringResource(R.string.migration_p1_preparing_title),
        secondary = action
    ) {}
    if (confirmCancel.value) {
        // The button labels are swapped on purpose. Confirm means "keep" and only closes the
        // dialog. The dismiss path is the one that leaves.
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m1_title),
            body = stringResource(R.string.migration_m1_body),
            confirmText = stringResource(R.string.migration_m1_keep),
            cancelText = stringResource(R.string.migration_m1_go),
            destructive = true,
            onConfirm = { confirmCancel.value = false },
            onDismiss = {
                confirmCancel.value = false
                onIntent(MigrationP2pReceiveIntent.Leave)
            }
        )
    }
}

// Desktop wait states: indeterminate progress with a guarded cancel.
@Composable
private fun DesktopWaitPage(
    title: String,
    hint: String,
    onIntent: (MigrationP2pReceiveIntent) -> Unit
) {
    val confirmCancel = remember { mutableStateOf(false) }
    MigrationResultPage(
        tone = MigrationResultTone.INFO,
        title = title,
        secondary = MigrationAction(
            text = stringResource(R.string.migration_p1_cancel),
            destructive = true,
            onClick = { confirmCancel.value = true }
        )
    ) {
        MigrationProgressBlock(progress = null, metric = null)
        MigrationGap()
        MigrationResultBody(hint)
    }
    if (confirmCancel.value) {
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m1_title),
            body = stringResource(R.string.migration_m1_body),
            confirmText = stringResource(R.string.migration_m1_keep),
            cancelText = stringResource(R.string.migration_m1_go),
            destructive = true,
            onConfirm = { confirmCancel.value = false },
            onDismiss = {
                confirmCancel.value = false
                onIntent(MigrationP2pReceiveIntent.Cancel)
            }
        )
    }
}

// Pairing page: QR tile, copy text and a slot for the refresh notice.
@Composable
private fun PairingPage(
    peer: MigrationP2pReceiveState.WaitingForPeer,
    onIntent: (MigrationP2pReceiveIntent) -> Unit
) {
    MigrationPage(
        title = stringResource(R.string.migration_r1_from_phone),
        navIcon = MigrationNavIcon.BACK,
        onNav = { onIntent(MigrationP2pReceiveIntent.Leave) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weights of 1 above and 2 below put a third of the free height above the content and two
        // thirds below, so the block sits above centre.
        Spacer(Modifier.weight(1f))
        Box(
            modifier = Modifier
                .size(QrTileSize)
                .background(JalnoriaTheme.colors.textOnPrimary, JalnoriaTheme.radius.largeShape)
                .padding(QrQuietZone)
        ) {
            // Until a bitmap exists, the tile shows only its empty background.
            peer.qrBitmap?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = stringResource(R.string.migration_r1_from_phone),
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        MigrationGap(24)
        MigrationBodyText(
            stringResource(R.string.migration_r2_qr_copy),
            modifier = Modifier.padding(horizontal = 8.dp)
        )
        MigrationGap()
        // The fixed-height slot reserves room for the refresh banner, so the QR tile and copy text
        // stay put when the banner appears or goes away.
        Box(Modifier.height(RefreshNoticeSlot)) {
            if (peer.refreshed) {
                MigrationBanner(
                    text = stringResource(R.string.migration_r2_qr_refreshed),
                    tone = MigrationBannerTone.INFO,
                    iconRes = R.drawable.migration_ic_info_circle
                )
            }
        }
        Spacer(Modifier.weight(2f))
    }
}

/**
 * Transfer in progress: the bar is determinate when progress is valid, and cancel goes through the
 * confirm dialog.
 */
@Composable
private fun ReceivingPage(
    receiving: MigrationP2pReceiveState.Receiving,
    isSameDevice: Boolean,
    onIntent: (MigrationP2pReceiveIntent) -> Unit
) {
    val context = LocalContext.current
    val confirmCancel = remember { mutableStateOf(false) }
    // Out-of-range progress falls back to an indeterminate bar without a metric.
    val progress = receiving.progress.takeIf { it in 0f..1f }
    MigrationResultPage(
        tone = MigrationResultTone.INFO,
        title = stringResource(R.string.migration_p1_transferring_title),
        secondary = MigrationAction(
            text = stringResource(R.string.migration_p1_cancel),
            destructive = true,
            onClick = { confirmCancel.value = true }
        )
    ) {
        // A metric is only formatted for a known fraction. NaN also lands here as null, because
        // every comparison with NaN is false and it fails the range check.
        MigrationProgressBlock(
            progress = progress,
            metric = progress?.let { formatTransferMetric(context, it, receiving.totalBytes) }
        )
        MigrationGap()
        MigrationResultBody(
            stringResource(
                if (isSameDevice) R.string.migration_p1_transferring_hint_same_device
                else R.string.migration_p1_transferring_hint
            )
        )
    }
    if (confirmCancel.value) {
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m1_title),
            body = stringResource(R.string.migration_m1_body),
            confirmText = stringResource(R.string.migration_m1_keep),
            cancelText = stringResource(R.string.migration_m1_go),
            destructive = true,
            onConfirm = { confirmCancel.value = false },
            onDismiss = {
                confirmCancel.value = false
                onIntent(MigrationP2pReceiveIntent.Cancel)
            }
        )
    }
}

// Failure page: actions and exit wording follow the classified failure kind.
@Composable
private fun FailedPage(
    error: MigrationP2pReceiveState.Error,
    isSameDevice: Boolean,
    onIntent: (MigrationP2pReceiveIntent) -> Unit
) {
    // The error reason is reduced to one failure kind, which then sets the tone, title, reason
    // text and actions below.
    val kind = classifyFailure(error.reason)
    // Same-device failures name the legacy app, otherwise the new app.
    val newAppName = if (isSameDevice) {
        stringResource(R.string.migration_app_name_legacy)
    } else {
        stringResource(R.string.migration_app_name_new)
    }
    // Failures that retrying cannot fix offer a way back to login instead. UPDATE_NEEDED counts
    // here only on the same device.
    val showBackToLogin = kind == MigrationFailureKind.TARGET_NOT_EMPTY ||
        kind == MigrationFailureKind.HANDOFF_DISABLED ||
        (kind == MigrationFailureKind.UPDATE_NEEDED && isSameDevice)
    // Order matters. The separate-device update case is checked first and opens the update flow,
    // so it never falls through to Retry. Every other kind not sent back to login gets Retry.
    val primary = when {
        kind == MigrationFailureKind.UPDATE_NEEDED && !isSameDevice -> MigrationAction(
            text = stringResource(R.string.migration_m3_go),
            onClick = { onIntent(MigrationP2pReceiveIntent.OpenUpdate) }
        )
        showBackToLogin -> MigrationAction(
            text = stringResource(R.string.migration_p3_other_login),
            onClick = { onIntent(MigrationP2pReceiveIntent.Leave) }
        )
        else -> MigrationAction(
            text = stringResource(R.string.migration_p3_retry),
            onClick = { onIntent(MigrationP2pReceiveIntent.Retry) }
        )
    }
    // The secondary action always sends Leave; only its label changes, to "back" when the primary
    // already leads to login.
    MigrationResultPage(
        tone = kind.tone,
        title = stringResource(kind.titleRes),
        primary = primary,
        secondary = MigrationAction(
            text = stringResource(
                if (showBackToLogin) R.string.migration_p3_back else R.string.migration_common_cancel
            ),
            onClick = { onIntent(MigrationP2pReceiveIntent.Leave) }
        )
    ) {
        // Reason card always shows the specific classifier reason — never a generic line.
        MigrationReasonCard(
            label = stringResource(R.string.migration_p3_reason_label),
            reason = if (kind.namesApp) {
                // Only kinds marked namesApp get the app name as a format argument. The others use
                // their reason string as is.
                stringResource(kind.reasonRes, newAppName)
            } else {
                stringResource(kind.reasonRes)
            }
        )
    }
}
