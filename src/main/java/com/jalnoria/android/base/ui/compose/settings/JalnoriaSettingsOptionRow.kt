/*
 * Renders a selectable settings option by handing off to JalnoriaSettingsRow with the chevron
 * turned off, putting a checkmark in the leading slot only while the option is selected. Without a
 * description, the label is passed straight through; with one, the label and description are laid
 * out as a custom content column. OptionCheckmark is the shared check icon, and the preview shows
 * the description case.
 */
package com.jalnoria.android.base.ui.compose.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * 选项行（Settings）：主文案（可选副文案）+ 选中态勾选。
 */
@Composable
fun JalnoriaSettingsOptionRow(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
) {
    // This is null rather than an empty lambda when unselected, so the leading slot gets nothing
    // at all; for example, selected = false passes leading = null.
    val leading: (@Composable () -> Unit)? = if (selected) { { OptionCheckmark() } } else null
    // Only the description case needs custom content; the label-only path passes label to
    // JalnoriaSettingsRow and supplies no content lambda.
    if (description == null) {
        JalnoriaSettingsRow(
            label = label,
            modifier = modifier,
            onClick = onClick,
            showChevron = false,
            leading = leading,
        )
    } else {
        JalnoriaSettingsRow(
            modifier = modifier,
            onClick = onClick,
            showChevron = false,
            leading = leading,
            content = {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(JalnoriaSettingsDefaults.OptionDescriptionGap),
                ) {
                    // The label is held to one line and ellipsized, while the description below it
                    // has no line limit and can wrap.
                    Text(
                        text = label,
                        style = JalnoriaSettingsDefaults.labelTextStyle,
                        color = JalnoriaTheme.colors.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = description,
                        style = JalnoriaSettingsDefaults.OptionDescriptionTextStyle,
                        color = JalnoriaTheme.colors.textInfo,
                    )
                }
            },
        )
    }
}

@Composable
internal fun OptionCheckmark() {
    // contentDescription is null, so accessibility services treat the checkmark as decorative; the
    // test tag lets tests check selection by whether this icon is present.
    Icon(
        painter = painterResource(R.drawable.base_ic_check),
        contentDescription = null,
        modifier = Modifier
            .size(JalnoriaSettingsDefaults.checkmarkSize)
            .testTag(JalnoriaSettingsDefaults.CheckmarkTestTag),
        tint = JalnoriaTheme.colors.icon,
    )
}

@Preview
@Composable
private fun JalnoriaSettingsOptionRowPreview() {
    JalnoriaTheme {
        Column(
            modifier = Modifier.padding(JalnoriaTheme.dimensions.pagePadding),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            JalnoriaSettingsOptionRow(
                label = "显示通话记录",
                description = "在聊天列表中显示通话记录",
                selected = false,
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
