/*
 * Draws the call notification settings as one scrolling column with a single settings group. The
 * first row shows the call category level from NotificationSettingsUiState and sends taps to
 * actions.onFix with NotificationFix.CALL_CATEGORY. LockScreenRows follows with the CALLS subject
 * and the same onFix and onGuide callbacks. A null state leaves the row value and note empty,
 * drops the warning and leaves out the lock-screen rows.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.chat.R

/** Test tag on the call category row. */
const val TAG_ROW_CALL_CATEGORY = "row_call_category"

/**
 * Call notifications: the call category row plus the lock-screen rows.
 * [state] may be null; the row values are then blank and the lock-screen rows are skipped.
 */
@Composable
fun CallNotificationSettingsContent(
    state: NotificationSettingsUiState?,
    actions: NotificationSubpageActions,
    modifier: Modifier = Modifier,
) {
    // Captured here because categoryLevelLabel takes a plain Context instead of reading resources
    // through composition.
    val ctx = LocalContext.current
    // verticalScroll comes before padding, so the horizontal inset sits inside the scrolling area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))

        JalnoriaSettingsGroup {
            // The warning needs a non-null state whose callLevel isProblem flags; the note shows
            // only when the state's lock-screen note flag is set.
            ValueRow(
                label = stringResource(R.string.notification_call_notifications),
                modifier = Modifier.testTag(TAG_ROW_CALL_CATEGORY),
                value = state?.let { NotificationReadinessText.categoryLevelLabel(ctx, it.callLevel) },
                warning = state != null && NotificationReadinessText.isProblem(state.callLevel),
                note = state?.takeIf { it.showXiaomiLockScreenNote }
                    ?.let { stringResource(R.string.notification_lock_screen_check_note) },
                onClick = { actions.onFix(NotificationFix.CALL_CATEGORY) },
            )
            state?.let { LockScreenRows(it, LockScreenSubject.CALLS, actions.onFix, actions.onGuide) }
        }

        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}
