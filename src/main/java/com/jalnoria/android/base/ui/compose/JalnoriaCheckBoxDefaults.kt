/*
 * Fixed dimensions for the checkbox box, the space around it, and the spacing of its label and
 * help icon; boxShape takes its rounding from CornerRadius.
 */
package com.jalnoria.android.base.ui.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object JalnoriaCheckBoxDefaults {
    val size: Dp = 20.dp
    val CornerRadius: Dp = 2.5.dp
    val borderWidth: Dp = 1.25.dp
    val boxShape: Shape = RoundedCornerShape(CornerRadius)

    /**
     * At 32dp, the touch target is 12dp larger than the 20dp box.
     */
    val TouchTarget: Dp = 32.dp

    val labelGap: Dp = 8.dp
    val helpGap: Dp = 4.dp
    val helpIconSize: Dp = 14.dp
}
