/*
 * Builds a sample page that exercises JalnoriaSettingsRow through several parameter combinations
 * inside one JalnoriaSettingsGroup. Three small lambdas supply a custom trailing text, a leading
 * colored dot and a two-line content column. The row-list lambda plugs these into its last two
 * rows, and the page lambda places the list in a themed, padded Column. Every val is created once
 * with the object, and all click handlers are empty, so the page holds no state.
 */
package com.jalnoria.android.base.ui.compose.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.jalnoria.android.base.ui.theme.JalnoriaTheme

// Shared sample content for JalnoriaSettingsRow.
object `ComposableSingletons$JalnoriaSettingsRowKt` {
    /**
     * Used as the trailing slot of the fourth row. It draws primary-colored text in the caption
     * style.
     */
    internal val `lambda$_1279310095`: @Composable () -> Unit = {
        val captionTextStyle = JalnoriaSettingsDefaults.captionTextStyle
        Text(
            text = "Refresh",
            color = JalnoriaTheme.colors.primary,
            style = captionTextStyle,
        )
    }

    /**
     * The leading dot is a Spacer sized by leadingDotSize and filled with the success color. It
     * uses groupShape as the background shape, so its outline follows that shape rather than a
     * fixed circle.
     */
    internal val `lambda$902781614`: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier.Companion
                .size(JalnoriaSettingsDefaults.leadingDotSize)
                .background(JalnoriaTheme.colors.success, JalnoriaSettingsDefaults.groupShape),
        )
    }

    /**
     * The RowScope receiver is what makes weight(1f) available. The column takes the width left
     * after the row's unweighted children are measured.
     */
    internal val `lambda$307506010`: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier.Companion.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.Start,
        ) {
            // The first line uses the label style with textPrimary, and the second line uses the
            // caption style with textTertiary.
            val labelTextStyle = JalnoriaSettingsDefaults.labelTextStyle
            Text(
                text = "Composed row",
                color = JalnoriaTheme.colors.textPrimary,
                style = labelTextStyle,
            )
            val captionTextStyle = JalnoriaSettingsDefaults.captionTextStyle
            Text(
                text = "second line",
                color = JalnoriaTheme.colors.textTertiary,
                style = captionTextStyle,
            )
        }
    }

    /**
     * Rows run from plainest to most customized: label only, label with value, clickable, custom
     * trailing, and a slot-built row.
     */
    internal val `lambda$393355899`: @Composable ColumnScope.() -> Unit = {
        JalnoriaSettingsRow(label = "Plain label")
        JalnoriaSettingsRow(label = "Label with value", value = "Value")
        JalnoriaSettingsRow(label = "Clickable", onClick = {})
        JalnoriaSettingsRow(label = "Custom trailing", onClick = {}, trailing = `lambda$_1279310095`)
        JalnoriaSettingsRow(
            onClick = {},
            showChevron = false,
            leading = `lambda$902781614`,
            content = `lambda$307506010`,
        )
    }

    /**
     * Unlike the other samples, padding(pageInset) insets all four sides here, and no
     * firstGroupSpacing spacer comes before the group.
     */
    internal val `lambda$305840151`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.Companion
                .background(JalnoriaTheme.colors.bg)
                .padding(JalnoriaSettingsDefaults.pageInset),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.Start,
        ) {
            JalnoriaSettingsGroup(
                content = `lambda$393355899`,
            )
            // The spacer below the group leaves a groupSpacing gap at the bottom of the page.
            Spacer(Modifier.Companion.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }
}
