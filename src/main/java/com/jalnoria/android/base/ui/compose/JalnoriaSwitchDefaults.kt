/*
 * Fixed sizes, offsets, shape and animation timing for a switch knob that grows and moves between
 * its off and on positions.
 */
package com.jalnoria.android.base.ui.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object JalnoriaSwitchDefaults {
    const val DisabledAlpha = 0.4f

    val trackWidth: Dp = 52.dp
    val trackHeight: Dp = 32.dp
    val trackBorderWidth: Dp = 2.dp

    val knobSizeOn: Dp = 24.dp
    val knobSizeOff: Dp = 16.dp
    val KnobInsetOn: Dp = 4.dp
    val KnobInsetOff: Dp = 8.dp

    /**
     * This keeps the knob's right edge KnobInsetOn from the track end: 52 - 4 - 24 = 24dp.
     */
    val knobOffsetOn: Dp = trackWidth - KnobInsetOn - knobSizeOn
    /**
     * The off offset equals the inset, so the 16dp knob spans from 8dp to 24dp.
     */
    val knobOffsetOff: Dp = KnobInsetOff

    val knobShape: Shape = CircleShape
    val KnobAnimationDurationMillis: Int = 150
    val knobAnimationSpec: AnimationSpec<Dp> = tween(
        durationMillis = KnobAnimationDurationMillis,
    )
}
