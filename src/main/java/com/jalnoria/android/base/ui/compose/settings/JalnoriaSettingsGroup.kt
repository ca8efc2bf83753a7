/*
 * Lays out a settings group as a vertical stack: an optional title row, a clipped content column,
 * and an optional footer. In the content column the spacing between items is painted with the
 * divider colour, so each gap reads as a separator line. The title row and the footer share the
 * same horizontal caption inset, so their text lines up. JalnoriaSettingsCaption is a themed Text
 * that supplies default colour and style, and the title row reuses it with a stronger colour.
 */
package com.jalnoria.android.base.ui.compose.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview

import com.jalnoria.android.base.ui.theme.JalnoriaTheme

@Composable
fun JalnoriaSettingsGroup(
    modifier: Modifier = Modifier,
    title: String? = null,
    titleTrailing: (@Composable () -> Unit)? = null,
    footer: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier) {
        // The row appears if either part is given. With only titleTrailing, the caption renders an
        // empty string but still takes the weighted width, so the trailing content stays at the
        // right edge.
        if (title != null || titleTrailing != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalnoriaSettingsDefaults.captionInset)
                    .padding(bottom = JalnoriaSettingsDefaults.titleBottomGap),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) lets the caption fill the width left over after titleTrailing is
                // measured, pushing the trailing content to the end of the row.
                JalnoriaSettingsCaption(
                    text = title.orEmpty(),
                    color = JalnoriaTheme.colors.textSecondary,
                    style = JalnoriaSettingsDefaults.titleTextStyle,
                    modifier = Modifier.weight(1f),
                )
                titleTrailing?.invoke()
            }
        }

        // Items are separated by the divider-coloured background showing through the spacing
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(JalnoriaSettingsDefaults.groupShape)
                .background(JalnoriaTheme.colors.divider),
            verticalArrangement = Arrangement.spacedBy(JalnoriaSettingsDefaults.separatorThickness),
            content = content,
        )

        // The footer gets a top gap and the caption inset, so footer text aligns with the title
        // above the group.
        if (footer != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalnoriaSettingsDefaults.captionInset)
                    .padding(top = JalnoriaSettingsDefaults.footerTopGap),
            ) {
                footer()
            }
        }
    }
}

@Composable
fun JalnoriaSettingsCaption(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = JalnoriaTheme.colors.textTertiary,
    style: TextStyle = JalnoriaSettingsDefaults.captionTextStyle,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = style,
    )
}

@Composable
@Preview
private fun JalnoriaSettingsGroupPreview() {
    JalnoriaTheme {
    }
}
