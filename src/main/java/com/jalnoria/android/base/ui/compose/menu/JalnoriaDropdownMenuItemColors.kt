package com.jalnoria.android.base.ui.compose.menu

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/** Resolved colors for one menu item (content + pressed fill). */
@Stable
data class JalnoriaDropdownMenuItemColors(
    val content: Color,
    val pressedPill: Color,
)
