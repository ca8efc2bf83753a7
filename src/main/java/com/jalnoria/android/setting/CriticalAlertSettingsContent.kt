/*
 * Renders the critical-alerts settings page as one scrolling column holding a single settings
 * group. It reads a nullable NotificationSettingsUiState and sends every tap through
 * NotificationSubpageActions. While state is null, the rows still show their labels and notes but
 * no values. Most taps become NotificationFix requests through actions.onFix; the
 * background-connection row calls actions.onBackgroundConnection instead.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.chat.R

// testTags of the rows on this page.
const val TAG_ROW_DND_ACCESS = "row_dnd_access"
/**
 * Row lookups by testTag depend on these exact strings, so renaming a value breaks anything that
 * finds rows by it.
 */
const val TAG_ROW_CRITICAL_BACKGROUND = "row_critical_background_connection"
const val TAG_ROW_CRITICAL_CATEGORY = "row_critical_category"

/**
 * Critical-alerts (重要提醒) sub-page body, built on JalnoriaSettings atoms: a single settings group with
 * the DND access row, the critical-alert category row, the shared lock-screen rows (only once [state]
 * is known) and the background-connection row. Every row carries a `testTag`.
 */
@Composable
fun CriticalAlertSettingsContent(
    state: NotificationSettingsUiState?,
    actions: NotificationSubpageActions,
    modifier: Modifier = Modifier,
) {
    // The padding comes after verticalScroll, so the horizontal inset is applied to the content
    // inside the scrolling area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))

        JalnoriaSettingsGroup {
            // The click lambda is remembered with state and actions as keys, so it is rebuilt only
            // when one of them changes. While state is null a tap does nothing, because the fix
            // comes from state.dndFix.
            ValueRow(
                label = stringResource(R.string.notification_dnd_access),
                modifier = Modifier.testTag(TAG_ROW_DND_ACCESS),
                value = state?.let {
                    // Shows the granted or denied text only once state is known; with null state
                    // the value stays null and no status is shown.
                    stringResource(
                        if (it.dndAccessGranted) R.string.notification_dnd_access_granted
                        else R.string.notification_dnd_access_denied,
                    )
                },
                note = stringResource(R.string.critical_alert_dnd_caption),
                onClick = remember(state, actions) { { state?.let { actions.onFix(it.dndFix) } } },
            )
            // The fix here is a fixed NotificationFix.CRITICAL_ALERT_CATEGORY, so this row works
            // before state loads. Its note falls back to the generic caption when state is null,
            // since null == true is false.
            StatusValueRow(
                label = stringResource(R.string.notification_critical_alert_category),
                status = state?.criticalCategoryStatus,
                tag = TAG_ROW_CRITICAL_CATEGORY,
                onClick = remember(actions) { { actions.onFix(NotificationFix.CRITICAL_ALERT_CATEGORY) } },
                note = stringResource(
                    if (state?.showXiaomiLockScreenNote == true) R.string.critical_alert_category_note_xiaomi
                    else R.string.critical_alert_category_note,
                ),
            )
            state?.let {
                // LockScreenRows needs a non-null state, so these rows are missing until state
                // arrives.
                LockScreenRows(
                    state = it,
                    subject = LockScreenSubject.CRITICAL_ALERTS,
                    onFix = actions.onFix,
                    onGuide = actions.onGuide,
                )
            }
            ValueRow(
                label = stringResource(R.string.background_connection),
                modifier = Modifier.testTag(TAG_ROW_CRITICAL_BACKGROUND),
                value = state?.let {
                    // An enabled connection shows the notification_enable text, otherwise the off
                    // text. The warning flag is false while state is null.
                    stringResource(
                        if (it.backgroundConnectionOn) R.string.notification_enable
                        else R.string.background_connection_status_off,
                    )
                },
                warning = state?.backgroundConnectionWarning == true,
                note = stringResource(R.string.critical_alert_connection_caption),
                onClick = actions.onBackgroundConnection,
            )
        }

        // Adds bottom spacing after the group so the last row does not sit against the page end.
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}
