package com.jalnoria.android.base.ui.compose.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaRadius
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Resolved design tokens for the dropdown surface; colors are theme-aware.
 */
object JalnoriaDropdownMenuDefaults {
    val panelShape: Shape = JalnoriaRadius.largeShape
    val panelElevation: Dp = 4.dp
    val minWidth: Dp = 180.dp
    val maxWidth: Dp = 280.dp

    /** Vertical padding inside the panel, top and bottom. */
    val panelVerticalPadding: Dp = 4.dp

    /**
     * With 10dp vertical padding on each side, a 44dp row leaves 24dp for content, room for the
     * 20dp icon.
     */
    val itemHeight: Dp = 44.dp
    val itemHorizontalPadding: Dp = 16.dp
    val itemVerticalPadding: Dp = 10.dp

    val iconSize: Dp = 20.dp
    val iconGap: Dp = 8.dp

    /** Size of a trailing icon. */
    val trailingIconSize: Dp = 16.dp

    /**
     * Of this 8dp slot, the 1dp divider line leaves 7dp of spacing around it.
     */
    val dividerHeight: Dp = 8.dp // space taken by a group divider
    val dividerThickness: Dp = 1.dp

    // Detached pressed "pill": hugs the content area (inset from each edge), not the full row.
    internal val pressedPillHorizontalInset: Dp = 4.dp
    internal val pressedPillVerticalInset: Dp = 2.dp
    internal val pressedPillShape: Shape = JalnoriaRadius.mediumShape

    /**
     * Theme markers: dark → [JalnoriaTheme.colors.backgroundModal];
     * light → [JalnoriaTheme.colors.backgroundPopup].
     */
    val panelColor: Color
        @Composable
        get() = if (JalnoriaTheme.colors.isDark) JalnoriaTheme.colors.backgroundModal else JalnoriaTheme.colors.backgroundPopup

    /**
     * Theme markers: dark → [backgroundQuaternary]; light → [backgroundTertiary].
     */
    val pressedPillColor: Color
        @Composable
        get() = if (JalnoriaTheme.colors.isDark) JalnoriaTheme.colors.backgroundQuaternary else JalnoriaTheme.colors.backgroundTertiary
}
