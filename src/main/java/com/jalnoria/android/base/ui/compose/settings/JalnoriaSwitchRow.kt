package com.jalnoria.android.base.ui.compose.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalnoria.android.base.ui.compose.JalnoriaSwitch

/**
 * A settings row with a switch at the end. The whole row toggles. With [switchAppearsEnabled]
 * false the switch is drawn disabled while the row still takes taps.
 */
@Composable
fun JalnoriaSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    switchAppearsEnabled: Boolean = enabled,
    contentPadding: PaddingValues = JalnoriaSettingsDefaults.rowContentPadding,
) = JalnoriaSettingsRow(
    label = title,
    modifier = modifier,
    onClick = { onCheckedChange(!checked) },
    enabled = enabled,
    showChevron = false,
    trailing = { JalnoriaSwitch(checked = checked, onCheckedChange = null, enabled = switchAppearsEnabled) },
    contentPadding = contentPadding,
)

/** A switch row whose middle is [content] instead of a plain title. */
@Composable
fun JalnoriaSwitchRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = JalnoriaSettingsDefaults.rowContentPadding,
    content: @Composable RowScope.() -> Unit,
) = JalnoriaSettingsRow(
    modifier = modifier,
    onClick = { onCheckedChange(!checked) },
    enabled = enabled,
    showChevron = false,
    trailing = { JalnoriaSwitch(checked = checked, onCheckedChange = null, enabled = enabled) },
    contentPadding = contentPadding,
    content = content,
)
