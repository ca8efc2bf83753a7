/*
 * Draws a themed on/off switch: a pill-shaped track holding a knob whose size and horizontal
 * offset animate between on and off targets from JalnoriaSwitchDefaults. Colors depend only on
 * checked, while enabled dims the track and gates toggling. The caller owns the state, because the
 * switch never flips itself and only reports the requested value through onCheckedChange.
 */
package com.jalnoria.android.base.ui.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.IntOffset

import com.jalnoria.android.base.ui.theme.JalnoriaTheme

@Composable
fun JalnoriaSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // The track fill is the theme primary color only when checked. When off it uses the disabled
    // background, and further down it also gains a textDisabled border.
    val primary = if (checked) JalnoriaTheme.colors.primary else JalnoriaTheme.colors.backgroundDisabled
    val knobColor = if (checked) JalnoriaTheme.colors.iconOnPrimary else JalnoriaTheme.colors.textDisabled
    // Both animations share one spec and retarget whenever checked changes, so the knob grows and
    // slides together. Flipping mid-animation continues from the current value.
    val knobSize by animateDpAsState(
        targetValue = if (checked) JalnoriaSwitchDefaults.knobSizeOn else JalnoriaSwitchDefaults.knobSizeOff,
        animationSpec = JalnoriaSwitchDefaults.knobAnimationSpec,
        label = "jalnoria_switch_knob_size"
    )
    val knobOffsetX by animateDpAsState(
        targetValue = if (checked) JalnoriaSwitchDefaults.knobOffsetOn else JalnoriaSwitchDefaults.knobOffsetOff,
        animationSpec = JalnoriaSwitchDefaults.knobAnimationSpec,
        label = "jalnoria_switch_knob_offset"
    )

    // With a null callback the switch is display-only, with no click handling, no Switch semantics
    // role and no minimum touch-target height. Otherwise toggleable calls onCheckedChange with the
    // negated checked value, and enabled = false blocks it.
    val interactionModifier = if (onCheckedChange != null) {
        Modifier
            .defaultMinSize(minHeight = JalnoriaTheme.spacing.minTouchTarget)
            .toggleable(
                value = checked,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onCheckedChange
            )
    } else {
        Modifier
    }

    // The caller's modifier is applied outermost. The track-size minimums keep this box at least
    // as large as the track, and centering keeps the track in the middle of any taller touch area.
    Box(
        modifier = modifier
            .then(interactionModifier)
            .defaultMinSize(
                minWidth = JalnoriaSwitchDefaults.trackWidth,
                minHeight = JalnoriaSwitchDefaults.trackHeight
            ),
        contentAlignment = Alignment.Center
    ) {
        // Track
        Box(
            modifier = Modifier
                .size(
                    width = JalnoriaSwitchDefaults.trackWidth,
                    height = JalnoriaSwitchDefaults.trackHeight
                )
                .alpha(if (enabled) 1f else 0.4f)
                .background(color = primary, shape = JalnoriaTheme.radius.pill)
                .then(
                    if (!checked) Modifier.border(
                        width = JalnoriaSwitchDefaults.trackBorderWidth,
                        color = JalnoriaTheme.colors.textDisabled,
                        shape = JalnoriaTheme.radius.pill
                    ) else Modifier
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            // Knob
            Box(
                modifier = Modifier
                    .offset { IntOffset(knobOffsetX.roundToPx(), 0) }
                    .size(knobSize)
                    .background(
                        color = knobColor,
                        shape = JalnoriaSwitchDefaults.knobShape
                    )
            )
        }
    }
}
