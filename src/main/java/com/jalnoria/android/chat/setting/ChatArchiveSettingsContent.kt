/*
 * Draws the archive-time picker as a scrolling settings group with one option row per duration and
 * a footer tip. The composable holds no selection state. The caller passes the selected value in
 * and receives taps through onSelect. A row shows as ticked only after the caller passes the new
 * value back.
 */
package com.jalnoria.android.chat.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.setting.archive.ARCHIVE_TIME_FOREVER
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.setting.archive.toArchiveTimeDisplayText

/**
 * A row is marked selected when its value equals selected. For example, options [86400, 604800]
 * with selected 3600 produce three rows (86400, 604800, then 3600), and only the appended 3600 row
 * is ticked.
 */
@Composable
fun ChatArchiveSettingsContent(
    options: List<Long>,
    selected: Long,
    onSelect: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The current value stays selectable even when it is not one of the offered options.
    val visibleOptions = if (selected in options) options else options + selected

    // Padding is applied after verticalScroll, so the side inset sits inside the scrolled content
    // and moves with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
        // The footer text is shown with the group whatever the option list holds, even when the
        // list is empty.
        JalnoriaSettingsGroup(
            footer = {
                Text(text = stringResource(R.string.disappearing_messages_tips))
            },
        ) {
            // Each row passes its own seconds value to onSelect, including a row appended only
            // because it is the current value.
            visibleOptions.forEach { seconds ->
                JalnoriaSettingsOptionRow(
                    label = seconds.toArchiveTimeDisplayText(),
                    selected = selected == seconds,
                    onClick = { onSelect(seconds) },
                )
            }
        }
        // Trailing space after the group, so the last row and the footer do not end flush with the
        // bottom of the scrolled content.
        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

/**
 * The preview uses the manager's option list with the forever value selected, so the forever row
 * is ticked, appended only if that list does not already contain it.
 */
@Preview(showBackground = true, widthDp = 380, heightDp = 720)
@Composable
private fun ChatArchiveSettingsContentPreview() {
    JalnoriaTheme {
        ChatArchiveSettingsContent(
            options = MessageArchiveManager.ARCHIVE_TIME_OPTIONS,
            selected = ARCHIVE_TIME_FOREVER,
            onSelect = {},
        )
    }
}
