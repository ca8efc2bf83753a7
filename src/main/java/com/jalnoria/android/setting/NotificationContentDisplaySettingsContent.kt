/*
 * Renders a scrollable settings page with one selectable row per NotificationContentDisplayType
 * entry, and marks the row whose value equals selected. Labels come from
 * notificationContentLabelRes, which maps the int value to a string resource. The composable keeps
 * no state of its own. The caller owns selected and must pass back the new value after onSelect
 * fires, or the mark will not move.
 */
package com.jalnoria.android.setting

import androidx.annotation.StringRes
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.NotificationContentDisplayType
import com.jalnoria.android.chat.R

@Composable
fun NotificationContentDisplaySettingsContent(
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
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
            // Rows appear in the enum's declaration order, and if selected matches no entry, no
            // row is marked.
            NotificationContentDisplayType.entries.forEach { type ->
                JalnoriaSettingsOptionRow(
                    stringResource(notificationContentLabelRes(type.value)),
                    selected == type.value,
                    remember(onSelect, type) { { onSelect(type.value) } },
                )
            }
        }
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

@StringRes
private fun notificationContentLabelRes(value: Int): Int = when (value) {
    NotificationContentDisplayType.NAME_ONLY.value -> R.string.notification_only_name
    NotificationContentDisplayType.NO_NAME_OR_CONTENT.value -> R.string.notification_no_name_or_content
    else -> R.string.notification_display_name_and_content
}

@Composable
@Preview(showBackground = true)
private fun NotificationContentDisplaySettingsContentPreview() {
    JalnoriaTheme {
        NotificationContentDisplaySettingsContent(
            selected = NotificationContentDisplayType.NAME_ONLY.value,
            onSelect = {},
        )
    }
}
