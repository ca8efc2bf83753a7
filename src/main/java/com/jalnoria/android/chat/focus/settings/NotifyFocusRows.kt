/*
 * Compose UI for the focus notification settings, drawing every row from an immutable
 * NotifyFocusSettingsContract.State and reporting every tap or toggle to the caller as an Intent
 * passed to onIntent. NotifyGroupNotificationRow swaps the caller's plain row for a paused row
 * while group notifications are paused. groupNotificationNote gives the matching note text for
 * that same pause flag. NotifyFocusCard draws the focus switch, adds its sub-rows only while focus
 * is on, and picks a footer caption from the caption case.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/** Shows the paused row while group notifications are paused, otherwise [plainRow]. */
@Composable
fun NotifyGroupNotificationRow(
    state: NotifyFocusSettingsContract.State,
    onIntent: (NotifyFocusSettingsContract.Intent) -> Unit,
    plainRow: @Composable () -> Unit,
) {
    // While paused, plainRow is not composed at all; the paused row replaces it rather than
    // sitting beside it.
    if (state.groupNotificationPaused) {
        // The click lambda is remembered with onIntent as its key, so it is rebuilt only when
        // onIntent changes.
        PausedRow(
            label = stringResource(R.string.notification_group_chat_notification),
            onClick = remember(onIntent) { { onIntent(NotifyFocusSettingsContract.Intent.TapGroupNotificationPaused) } },
        )
    } else {
        plainRow()
    }
}

/** Note for the pause state; null when not paused. */
@Composable
fun groupNotificationNote(state: NotifyFocusSettingsContract.State): String? =
    if (state.groupNotificationPaused) {
        // The note embeds the label of state.groupLevel, so it changes as the saved level changes.
        stringResource(
            R.string.focus_paused_returns,
            notificationLevelLabel(state.groupLevel),
        )
    } else {
        null
    }

/**
 * Draws nothing unless the feature flag is set, and holds no state of its own: each click or
 * toggle becomes an Intent.
 */
@Composable
fun NotifyFocusCard(
    state: NotifyFocusSettingsContract.State,
    onIntent: (NotifyFocusSettingsContract.Intent) -> Unit,
) {
    // Returning here stops the group, footer and rows from being composed at all.
    if (!state.featureEnabled) return

    // A local val lets the Focusing branch below read focusing.name after the is check.
    val focusing = state.caption
    JalnoriaSettingsGroup(
        footer = {
            val textRes = when (focusing) {
                // This when has no else branch, so each NotifyFocusCaption case must map to a
                // string, and a new case needs a branch here.
                NotifyFocusCaption.Off -> R.string.focus_me_caption_off
                is NotifyFocusCaption.Focusing -> R.string.focus_caption_on
                NotifyFocusCaption.Invalid -> R.string.focus_caption_invalid
            }
            JalnoriaSettingsCaption(
                text = stringResource(textRes),
                color = if (focusing == NotifyFocusCaption.Invalid) {
                    // Only the Invalid caption uses the error colour; Off and Focusing share the
                    // tertiary colour.
                    JalnoriaTheme.colors.textError
                } else {
                    JalnoriaTheme.colors.textTertiary
                },
            )
        },
    ) {
        FocusRowBlock {
            JalnoriaSwitchRow(
                title = stringResource(R.string.focus_group_chat),
                checked = state.focusOn,
                onCheckedChange = remember(onIntent) { { onIntent(NotifyFocusSettingsContract.Intent.ToggleFocus(it)) } },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(JalnoriaSettingsDefaults.rowSurfaceColor),
                contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
            )
            // When focus is off, only the switch row is shown.
            if (state.focusOn) {
                InsetDivider()
                // Both branches send TapSelectGroup; only the title and the shown value differ.
                when (focusing) {
                    is NotifyFocusCaption.Focusing -> FocusSubRow(
                        title = stringResource(R.string.focus_focusing),
                        value = focusing.name,
                        onClick = remember(onIntent) { { onIntent(NotifyFocusSettingsContract.Intent.TapSelectGroup) } },
                    )
                    else -> FocusSubRow(
                        title = stringResource(R.string.focus_select_group),
                        value = null,
                        onClick = remember(onIntent) { { onIntent(NotifyFocusSettingsContract.Intent.TapSelectGroup) } },
                    )
                }
                InsetDivider()
                FocusSubRow(
                    title = stringResource(R.string.focus_end_time),
                    value = state.end?.let { focusEndText(it) },
                    onClick = remember(onIntent) { { onIntent(NotifyFocusSettingsContract.Intent.TapEndTime) } },
                )
                InsetDivider()
                FocusSubDetailRow(
                    title = stringResource(R.string.focus_others_still_notify),
                    summary = stillNotifySummary(state.othersStillNotify),
                    onClick = remember(onIntent) { { onIntent(NotifyFocusSettingsContract.Intent.TapOthersStillNotify) } },
                )
                InsetDivider()
                FocusSubSwitchRow(
                    title = stringResource(R.string.focus_fold_others),
                    checked = state.foldOthers,
                    onCheckedChange = remember(onIntent) { { onIntent(NotifyFocusSettingsContract.Intent.SetFoldOthers(it)) } },
                )
            }
        }
    }
}
