/*
 * Renders a group chat's focus and notification settings as Compose cards. Everything shown is
 * read from an immutable State, and every tap or toggle is reported as an Intent through onIntent.
 * GroupFocusSettingsSection stacks the focus card, present only when the feature flag is on, above
 * the notification card. Each card is a settings group whose footer caption is derived from State.
 * Nothing here changes state itself, so a switch only moves once the caller supplies a new State.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsContract.Intent
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsContract.State

@Composable
fun GroupFocusSettingsSection(
    state: State,
    onIntent: (Intent) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The spacer is emitted together with the focus card, so the notification card starts at
        // the top with no gap when the feature is off.
        if (state.featureEnabled) {
            FocusCard(state, onIntent)
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
        NotificationCard(state, onIntent)
    }
}

@Composable
private fun FocusCard(state: State, onIntent: (Intent) -> Unit) {
    // Only FocusCaption.Invalid gets the error colour; every other caption uses tertiary text.
    val captionColor = if (state.focusCaption == FocusCaption.Invalid) JalnoriaTheme.colors.textError else JalnoriaTheme.colors.textTertiary
    JalnoriaSettingsGroup(
        footer = {
            JalnoriaSettingsCaption(
                text = focusCaptionText(state.focusCaption),
                color = captionColor,
            )
        },
    ) {
        FocusRowBlock {
            JalnoriaSwitchRow(
                title = stringResource(R.string.focus_this_group),
                checked = state.focusOn,
                onCheckedChange = remember(onIntent) { { v -> onIntent(Intent.ToggleFocus(v)) } },
                modifier = Modifier.fillMaxWidth().background(JalnoriaSettingsDefaults.rowSurfaceColor),
                contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
            )
            // The sub-rows exist only while focus is on. Switching it off hides them, but the
            // State fields that feed them are still passed in unchanged.
            if (state.focusOn) {
                InsetDivider()
                FocusSubRow(
                    title = stringResource(R.string.focus_end_time),
                    value = state.focusEnd?.let { focusEndText(it) },
                    onClick = remember(onIntent) { { onIntent(Intent.TapEndTime) } },
                )
                InsetDivider()
                FocusSubDetailRow(
                    title = stringResource(R.string.focus_others_still_notify),
                    summary = stillNotifySummary(state.othersStillNotify),
                    onClick = remember(onIntent) { { onIntent(Intent.TapOthersStillNotify) } },
                )
                InsetDivider()
                FocusSubSwitchRow(
                    title = stringResource(R.string.focus_fold_others),
                    checked = state.foldOthers,
                    onCheckedChange = remember(onIntent) { { v -> onIntent(Intent.SetFoldOthers(v)) } },
                )
            }
        }
    }
}

@Composable
private fun NotificationCard(state: State, onIntent: (Intent) -> Unit) {
    // The text is resolved first so that the footer lambda is built only for a non-null caption.
    // TakeoverCaption.None therefore leaves the group with a null footer.
    val takeoverText = takeoverText(state.takeoverCaption)
    JalnoriaSettingsGroup(
        footer = takeoverText?.let {
            { JalnoriaSettingsCaption(text = it) }
        },
    ) {
        FocusRowBlock {
            // While mute is paused, the switch is replaced by a row that only sends TapMutePaused,
            // so state.muted is not shown.
            if (state.mutePaused) {
                PausedRow(stringResource(R.string.chat_settings_mute), remember(onIntent) { { onIntent(Intent.TapMutePaused) } })
            } else {
                JalnoriaSwitchRow(
                    title = stringResource(R.string.chat_settings_mute),
                    checked = state.muted,
                    onCheckedChange = remember(onIntent) { { v -> onIntent(Intent.ToggleMute(v)) } },
                    modifier = Modifier.fillMaxWidth().background(JalnoriaSettingsDefaults.rowSurfaceColor),
                    contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                )
            }
            // This row depends on showMuteExceptions alone, not on muted or mutePaused.
            if (state.showMuteExceptions) {
                InsetDivider()
                FocusSubDetailRow(
                    title = stringResource(R.string.focus_still_notify),
                    summary = stillNotifySummary(state.muteExceptions),
                    onClick = remember(onIntent) { { onIntent(Intent.TapMuteExceptions) } },
                )
            }
        }
        // These rows sit directly in the group, outside FocusRowBlock. The paused and normal
        // variants both send TapNotification and differ only in display.
        if (state.notifyPaused) {
            PausedRow(stringResource(R.string.notification_message_notification), remember(onIntent) { { onIntent(Intent.TapNotification) } })
        } else {
            JalnoriaSettingsRow(
                label = stringResource(R.string.notification_message_notification),
                value = notificationLevelLabel(state.level),
                onClick = remember(onIntent) { { onIntent(Intent.TapNotification) } },
            )
        }
        // Group's own notification-sound row.
        if (state.soundVisible) {
            JalnoriaSettingsRow(
                label = stringResource(R.string.notification_message_sounds),
                value = state.soundLabel,
                onClick = remember(onIntent) { { onIntent(Intent.TapSound) } },
            )
        }
    }
}

@Composable
private fun takeoverText(takeover: TakeoverCaption): String? = when (takeover) {
    TakeoverCaption.None -> null
    is TakeoverCaption.ByFocus -> stringResource(
        R.string.focus_takeover_caption,
        stringResource(if (takeover.muted) R.string.focus_mute_on else R.string.focus_mute_off),
        notificationLevelLabel(takeover.level),
    )
    is TakeoverCaption.ByMute -> stringResource(R.string.focus_muted_caption, notificationLevelLabel(takeover.level))
}
