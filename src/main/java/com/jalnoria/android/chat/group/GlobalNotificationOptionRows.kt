package com.jalnoria.android.chat.group

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.user.GlobalNotificationType
import com.jalnoria.android.chat.R

/** The label of a notification level (GlobalNotificationType's value); an unknown value reads as all messages. */
@StringRes
fun globalNotificationLabelRes(type: Int): Int = when (type) {
    GlobalNotificationType.MENTION.value -> R.string.notification_mention_only
    GlobalNotificationType.OFF.value -> R.string.notification_off
    else -> R.string.notification_all
}

/** One option row per notification level, the one of [currentType] checked; a tap hands its value on. */
@Composable
fun GlobalNotificationOptionRows(currentType: Int, onOptionSelected: (Int) -> Unit) {
    GlobalNotificationType.entries.forEach { type ->
        JalnoriaSettingsOptionRow(
            label = stringResource(globalNotificationLabelRes(type.value)),
            selected = currentType == type.value,
            onClick = { onOptionSelected(type.value) },
        )
    }
}
