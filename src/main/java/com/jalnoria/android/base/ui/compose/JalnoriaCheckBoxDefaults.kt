package com.jalnoria.android.base.ui.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object JalnoriaCheckBoxDefaults {
    val Size: Dp = 20.dp
    val CornerRadius: Dp = 2.5.dp
    val BorderWidth: Dp = 1.25.dp
    /**
     * Corners follow CornerRadius.
     */
    val BoxShape: Shape = RoundedCornerShape(CornerRadius)

    /**
     * Larger than the 20dp box, leaving 6dp of hit area on each side.
     */
    val TouchTarget: Dp = 32.dp

    val LabelGap: Dp = 8.dp
    val HelpGap: Dp = 4.dp
    val HelpIconSize: Dp = 14.dp
}
