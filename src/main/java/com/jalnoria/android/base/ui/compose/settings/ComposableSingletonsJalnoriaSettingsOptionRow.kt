/*
 * Supplies fixed composable lambdas for a sample page of single-choice option rows. Three
 * JalnoriaSettingsOptionRow calls fill the content slot of one JalnoriaSettingsGroup, a caption
 * fills its footer, and the page lambda wraps that group in a themed, horizontally inset Column.
 * Each selected flag is a constant and every onClick is empty, so tapping a row never changes
 * which option is marked. A separate lambda renders OptionCheckmark on its own.
 */
package com.jalnoria.android.base.ui.compose.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.jalnoria.android.base.ui.theme.JalnoriaTheme

// Shared sample content for JalnoriaSettingsOptionRow.
object `ComposableSingletons$JalnoriaSettingsOptionRowKt` {
    /**
     * Renders OptionCheckmark alone with no arguments. The page lambda below does not reference
     * it.
     */
    internal val `lambda$312655590`: @Composable () -> Unit = {
        OptionCheckmark()
    }

    /**
     * Footer caption for the group below, passed through the footer slot.
     */
    internal val `lambda$_315827484`: @Composable ColumnScope.() -> Unit = {
        JalnoriaSettingsCaption(text = "Explains what the group above does.")
    }

    /**
     * Exactly one row has selected = true, which matches a single-choice list. The third row is
     * the only one that sets the optional description.
     */
    internal val `lambda$_139499227`: @Composable ColumnScope.() -> Unit = {
        JalnoriaSettingsOptionRow(
            label = "Default (Off)",
            selected = true,
            onClick = {},
        )
        JalnoriaSettingsOptionRow(
            label = "Always",
            selected = false,
            onClick = {},
        )
        JalnoriaSettingsOptionRow(
            label = "Only when mentioned",
            description = "You will only be notified when someone mentions you.",
            selected = false,
            onClick = {},
        )
    }

    /**
     * The background comes before the padding, so the bg color also covers the pageInset margins
     * on both sides.
     */
    internal val `lambda$_1186169663`: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(JalnoriaTheme.colors.bg)
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The gap above the group uses firstGroupSpacing, and the closing spacer uses
            // groupSpacing.
            Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
            // No title is passed, so this group uses only the footer and content slots.
            JalnoriaSettingsGroup(
                footer = `lambda$_315827484`,
                content = `lambda$_139499227`,
            )
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }
}
