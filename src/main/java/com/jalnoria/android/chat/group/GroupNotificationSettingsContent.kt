/*
 * Renders the group notification settings page purely from its parameters, holding no state and
 * reporting every user action through callbacks. A switch row toggles whether the group follows
 * the default setting. When the switch is on, a caption and a clickable link to change the default
 * appear beside the group title. When it is off, a second group lists the custom option rows for
 * currentType. The screen only changes when the caller passes back updated values.
 */
package com.jalnoria.android.chat.group

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/**
 * isDefaultEnabled and currentType are only read here, so toggling the switch or picking an option
 * shows nothing new until the caller recomposes with new values. globalNotificationType feeds only
 * the trailing label of the switch row, and currentType feeds only the custom option rows.
 */
@Composable
fun GroupNotificationSettingsContent(
    globalNotificationType: Int,
    isDefaultEnabled: Boolean,
    currentType: Int,
    onDefaultSettingClick: () -> Unit,
    onSwitchChanged: (Boolean) -> Unit,
    onOptionSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding, so the horizontal inset applies inside the scrolling
    // content and the whole column, spacers included, scrolls as one.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
        // The titleTrailing lambda emits content only when the default setting is enabled;
        // otherwise the slot stays empty.
        JalnoriaSettingsGroup(
            titleTrailing = {
                if (isDefaultEnabled) {
                    JalnoriaSettingsCaption(
                        text = stringResource(R.string.notification_change_default_setting_tip),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Only this text is clickable, not the caption above it, and a tap calls
                    // onDefaultSettingClick alone.
                    Text(
                        text = stringResource(R.string.notification_update_default_group_setting),
                        color = JalnoriaTheme.colors.textInfo,
                        style = JalnoriaSettingsDefaults.captionTextStyle,
                        modifier = Modifier.clickable { onDefaultSettingClick() },
                    )
                }
            }
        ) {
            JalnoriaSwitchRow(
                checked = isDefaultEnabled,
                onCheckedChange = onSwitchChanged,
                modifier = Modifier.fillMaxWidth()
                    .background(JalnoriaSettingsDefaults.rowSurfaceColor),
                contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
            ) {
                // weight(1f) gives this label the remaining row width, which pushes the global
                // type label and the gap to the trailing edge.
                Text(
                    text = stringResource(R.string.notification_default_setting),
                    color = JalnoriaTheme.colors.textPrimary,
                    style = JalnoriaSettingsDefaults.labelTextStyle,
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.width(JalnoriaSettingsDefaults.trailingGap))
                // Shows the label that globalNotificationLabelRes picks for
                // globalNotificationType, whether or not the default is enabled; maxLines = 1
                // keeps it to a single line.
                Text(
                    text = stringResource(globalNotificationLabelRes(globalNotificationType)),
                    color = JalnoriaTheme.colors.textTertiary,
                    style = JalnoriaSettingsDefaults.labelTextStyle,
                    maxLines = 1,
                )
            }
        }
        // This is the inverse of the caption condition above, so either the default-setting link
        // or the custom options group is shown, never both.
        if (!isDefaultEnabled) {
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
            JalnoriaSettingsGroup(title = stringResource(R.string.notification_custom_settings)) {
                GlobalNotificationOptionRows(
                    currentType = currentType,
                    onOptionSelected = onOptionSelected,
                )
            }
        }
        // Adds trailing space so the last group does not sit flush against the end of the scroll
        // area.
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

@Preview(showBackground = true)
@Composable
private fun GroupNotificationSettingsContentPreview() {
    JalnoriaTheme {
        // Previews the default-enabled state, so the caption and link are visible and the custom
        // options group is hidden.
        GroupNotificationSettingsContent(
            globalNotificationType = 1,
            isDefaultEnabled = true,
            currentType = 1,
            onDefaultSettingClick = {},
            onSwitchChanged = {},
            onOptionSelected = {},
        )
    }
}
