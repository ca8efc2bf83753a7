/*
 * Holds the shared sizes, spacing, shapes, test tags and text styles for the settings components,
 * so rows and groups read one set of values. Plain Dp, padding and shape values are fixed when the
 * object is first used, while colors and text styles are @Composable getters that read
 * JalnoriaTheme on each access, so they follow the active theme and can only be read during
 * composition.
 */
package com.jalnoria.android.base.ui.compose.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaRadius
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

object JalnoriaSettingsDefaults {
    val groupShape: Shape = JalnoriaRadius.largeShape

    val separatorThickness: Dp = 1.dp

    val RowMinHeight: Dp = 52.dp

    val rowContentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 10.dp)

    val LeadingGap: Dp = 8.dp

    val labelInfoGap: Dp = 4.dp

    val trailingGap: Dp = 8.dp

    val LabelSpacing: Dp = 12.dp

    val ChevronSize: Dp = 16.dp

    val LabelInfoIconSize: Dp = 14.dp

    val checkmarkSize: Dp = 24.dp

    val OptionDescriptionGap: Dp = 4.dp

    val leadingDotSize: Dp = 8.dp

    val pageInset: Dp = 16.dp

    val groupSpacing: Dp = 16.dp

    val firstGroupSpacing: Dp = 8.dp

    val captionInset: Dp = 16.dp

    val titleBottomGap: Dp = 8.dp

    val footerTopGap: Dp = 8.dp

    /**
     * Test tags let UI tests find the chevron and checkmark icons; OptionCheckmark applies
     * CheckmarkTestTag to its icon.
     */
    const val ChevronTestTag: String = "jalnoria_settings_chevron"

    const val CheckmarkTestTag: String = "jalnoria_settings_checkmark"

    /**
     * Resolved from the theme each time it is read rather than stored, so a theme change is picked
     * up on the next recomposition.
     */
    val rowSurfaceColor: Color
        @Composable
        get() = JalnoriaTheme.colors.background

    val labelTextStyle: TextStyle
        @Composable
        get() = JalnoriaTheme.typography.p2

    val captionTextStyle: TextStyle
        @Composable
        get() = JalnoriaTheme.typography.p4

    val titleTextStyle: TextStyle
        @Composable
        get() = JalnoriaTheme.typography.p3

    val OptionDescriptionTextStyle: TextStyle
        @Composable
        get() = JalnoriaTheme.typography.bodyMedium
}
