package com.jalnoria.android.base.ui.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object JalnoriaSwitchDefaults {
    const val DisabledAlpha = 0.4f

    val TrackWidth: Dp = 52.dp
    val TrackHeight: Dp = 32.dp
    val TrackBorderWidth: Dp = 2.dp

    val KnobSizeOn: Dp = 24.dp
    val KnobSizeOff: Dp = 16.dp
    val KnobInsetOn: Dp = 4.dp
    val KnobInsetOff: Dp = 8.dp

    /**
     * 52 - 4 - 24 = 24dp from the left edge. Each knob plus its insets fills the 32dp height:
     * 4+24+4 and 8+16+8.
     */
    val KnobOffsetOn: Dp = TrackWidth - KnobInsetOn - KnobSizeOn
    val KnobOffsetOff: Dp = KnobInsetOff

    val KnobShape: Shape = CircleShape
    val KnobAnimationDurationMillis: Int = 150
    val KnobAnimationSpec: AnimationSpec<Dp> = tween(
        durationMillis = KnobAnimationDurationMillis,
    )
}
