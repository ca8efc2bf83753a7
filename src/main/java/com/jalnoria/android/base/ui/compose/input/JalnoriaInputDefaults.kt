package com.jalnoria.android.base.ui.compose.input

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 输入组件几何尺寸 SSOT。
 *
 * 含义:
 * - [Height] 整体高度,跟随 [JalnoriaTextFieldSize.Large]。
 * - [horizontalPadding] / [verticalPadding] 内部 padding。
 * - [LeadingIconSize] / [clearIconSize] / [clearSlotWidth] 图标及其占位槽。
 * - [clearIconEndInset] 清空按钮图标距 Field 右边缘的距离，等于 [horizontalPadding]。
 * - [borderWidth] 描边粗细。
 * - [supportingTextGap] / [counterBelowGap] 辅助行间距。
 * - [multiLineMinHeight] 多行默认最小高度。
 */
object JalnoriaInputDefaults {
    /**
     * Derived from the Large size, so changing that size's height also moves this default.
     */
    val Height: Dp = JalnoriaTextFieldSize.Large.height

    val horizontalPadding: Dp = 12.dp
    val verticalPadding: Dp = 10.dp

    val LeadingIconSize: Dp = 14.dp
    /** leading 图标与文字间距。 */
    val leadingIconGap: Dp = 4.dp

    /**
     * A 40dp slot around a 14dp clear icon leaves 26dp of extra width beside the icon.
     */
    val clearSlotWidth: Dp = 40.dp
    val clearIconSize: Dp = 14.dp
    /** 清空按钮距右边缘 inset = horizontalPadding。 */
    val clearIconEndInset: Dp = horizontalPadding

    val borderWidth: Dp = 1.dp

    val supportingTextGap: Dp = 4.dp
    val counterBelowGap: Dp = 8.dp

    val multiLineMinHeight: Dp = 78.dp
}
