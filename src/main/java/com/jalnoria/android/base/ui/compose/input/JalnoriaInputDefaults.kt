package com.jalnoria.android.base.ui.compose.input

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 输入组件几何尺寸 SSOT。
 *
 * 含义:
 * - [Height] 整体高度,跟随 [JalnoriaTextFieldSize.Large]。
 * - [HorizontalPadding] / [VerticalPadding] 内部 padding。
 * - [LeadingIconSize] / [ClearIconSize] / [ClearSlotWidth] 图标及其占位槽。
 * - [ClearIconEndInset] 清空按钮图标距 Field 右边缘的距离，等于 [HorizontalPadding]。
 * - [BorderWidth] 描边粗细。
 * - [SupportingTextGap] / [CounterBelowGap] 辅助行间距。
 * - [MultiLineMinHeight] 多行默认最小高度。
 */
object JalnoriaInputDefaults {
    /**
     * Derived from the Large size, so changing that size's height also moves this default.
     */
    val Height: Dp = JalnoriaTextFieldSize.Large.height

    val HorizontalPadding: Dp = 12.dp
    val VerticalPadding: Dp = 10.dp

    val LeadingIconSize: Dp = 14.dp
    /** leading 图标与文字间距。 */
    val LeadingIconGap: Dp = 4.dp

    /**
     * A 40dp slot around a 14dp clear icon leaves 26dp of extra width beside the icon.
     */
    val ClearSlotWidth: Dp = 40.dp
    val ClearIconSize: Dp = 14.dp
    /** 清空按钮距右边缘 inset = HorizontalPadding。 */
    val ClearIconEndInset: Dp = HorizontalPadding

    val BorderWidth: Dp = 1.dp

    val SupportingTextGap: Dp = 4.dp
    val CounterBelowGap: Dp = 8.dp

    val MultiLineMinHeight: Dp = 78.dp
}
