package com.jalnoria.android.setting.notificationtest

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.chat.R

/**
 * Caption slot for the notification test page, with text from chat module resources.
 */
val NotificationTestCaption: @Composable ColumnScope.() -> Unit = {
    JalnoriaSettingsCaption(
        text = stringResource(R.string.notification_test_caption),
    )
}
