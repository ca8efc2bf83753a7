/*
 * Provides two overloads of a settings row. The text overload builds its middle from label,
 * subtitle and value and passes it to the slot overload. The slot overload lays out the leading
 * slot, content, trailing slot and chevron in one vertically centered row. The row is clickable
 * only when onClick is given and is dimmed when disabled. showChevron defaults to whether onClick
 * is set, so clickable rows show a chevron unless a caller turns it off.
 */
package com.jalnoria.android.base.ui.compose.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * A settings row: [label] (with [subtitle] below it) at the start, then [value] and a chevron
 * when the row is clickable. [leading] and [trailing] replace the start and end slots.
 */
@Composable
fun JalnoriaSettingsRow(
    label: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    value: String? = null,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    showChevron: Boolean = onClick != null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    minHeight: Dp = JalnoriaSettingsDefaults.RowMinHeight,
    contentPadding: PaddingValues = JalnoriaSettingsDefaults.rowContentPadding,
) = JalnoriaSettingsRow(modifier, onClick, enabled, showChevron, leading, trailing, minHeight, contentPadding) {
    // The text column takes all leftover width, which pushes the value, trailing slot and chevron
    // to the end of the row.
    Column(modifier = Modifier.weight(1f)) {
        Text(
            text = label,
            style = JalnoriaSettingsDefaults.labelTextStyle,
            color = JalnoriaTheme.colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Null and empty subtitles are both skipped, so no blank line appears under the label.
        if (!subtitle.isNullOrEmpty()) {
            Text(text = subtitle, style = JalnoriaSettingsDefaults.captionTextStyle, color = JalnoriaTheme.colors.textTertiary)
        }
    }
    // The value has no weight, so the Row measures it before the weighted label column: a long
    // value takes its width first and the label gets what remains.
    if (!value.isNullOrEmpty()) {
        Text(
            text = value,
            style = JalnoriaSettingsDefaults.captionTextStyle,
            color = JalnoriaTheme.colors.textTertiary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = JalnoriaSettingsDefaults.LabelSpacing),
        )
    }
}

/** A settings row whose middle is [content]; the leading, trailing and chevron slots are as above. */
@Composable
fun JalnoriaSettingsRow(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    showChevron: Boolean = onClick != null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    minHeight: Dp = JalnoriaSettingsDefaults.RowMinHeight,
    contentPadding: PaddingValues = JalnoriaSettingsDefaults.rowContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    // clickable comes before alpha and padding, so the whole row, padding included, responds to
    // touch, and a disabled row draws at 40% opacity. Without onClick the row has no click
    // handling at all.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = minHeight)
            .then(if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier)
            .alpha(if (enabled) 1f else 0.4f)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Gaps are added only next to slots that exist, so a row without a leading slot starts its
        // content at the padding edge.
        if (leading != null) {
            leading()
            Spacer(Modifier.width(JalnoriaSettingsDefaults.LeadingGap))
        }
        content()
        if (trailing != null) {
            Spacer(Modifier.width(JalnoriaSettingsDefaults.trailingGap))
            trailing()
        }
        // The trailing slot and the chevron each get their own gap, so a row can show both, with
        // the trailing slot first.
        if (showChevron) {
            Spacer(Modifier.width(JalnoriaSettingsDefaults.trailingGap))
            Icon(
                painter = painterResource(R.drawable.base_ic_chevron_right),
                contentDescription = null,
                tint = JalnoriaTheme.colors.textTertiary,
                modifier = Modifier
                    .size(JalnoriaSettingsDefaults.ChevronSize)
                    .testTag(JalnoriaSettingsDefaults.ChevronTestTag),
            )
        }
    }
}
