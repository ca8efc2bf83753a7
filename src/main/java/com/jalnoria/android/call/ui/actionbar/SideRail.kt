/*
 * Side rail size values: top inset as Dp, other measures as whole dp.
 */
package com.jalnoria.android.call.ui.actionbar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 左右侧边栏收缩形态的尺寸。 */
data class SideRail(
    val topInset: Dp = 0.dp,
    val bottomInsetDp: Int = 24,
    val fitsSevenControls: Boolean = false
) {
    val endInsetDp: Int get() = 24
    /**
     * Always 24 + 60 = 84.
     */
    val widthDp: Int get() = endInsetDp + 60
}
