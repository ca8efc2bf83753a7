/*
 * Draws an incoming-call control: a one-line hint above a rounded track, and a handle the user
 * drags left to decline or right to answer. A single SliderState, remembered once per composition
 * with the coroutine scope and density, is the shared source of truth. The track reports its width
 * to it, the handle feeds tap and drag events into it, and every tint, label alpha and icon
 * crossfade is read back from it on recomposition. While the handle sits untouched at rest, a
 * looping keyframe nudge is added on top of the state's offset. onAnswer and onDecline are handed
 * on only to the handle's drag-stop handler.
 */
package com.jalnoria.android.call.ui.incoming

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import kotlin.math.roundToInt

/**
 * Length of one nudge loop in milliseconds; it is converted to Int for durationMillis and equals
 * the last keyframe time, so the settle lands exactly at the loop's end.
 */
private const val NUDGE_PERIOD = 2_800f

// Quick settle with a slight overshoot.
internal val SettleEasing = CubicBezierEasing(0.2f, 0.9f, 0.3f, 1.2f)

/**
 * Slide-to-answer / slide-to-decline control.
 */
@Composable
fun IncomingCallSlider(
    answerIcon: Painter,
    declineIcon: Painter,
    declineLabel: String,
    answerLabel: String,
    hint: String,
    onAnswer: () -> Unit,
    onDecline: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    animateIdle: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // remember has no keys, so the same SliderState survives every recomposition and keeps the
    // scope and density it was first built with.
    val state = remember { SliderState(scope, density) }
    // Runs again each time enabled changes; on re-enable after a commit, rearm resets the state,
    // since the handle's draggable stays disabled while committed is true.
    LaunchedEffect(enabled) {
        if (enabled && state.committed) state.rearm()
    }
    val colors = JalnoriaTheme.colors

    val hintAlpha by animateFloatAsState(
        if (state.hintVisible) 1f else 0f,
        tween(200),
        label = "hintAlpha",
    )
    // The nudge plays only at rest: idle animation allowed, enabled, not dragging, not committed,
    // and offset exactly 0, so any leftover offset also stops it.
    val nudgeActive = animateIdle && enabled && !state.dragging && !state.committed && state.offset == 0f
    // Changing nudgeKey throws away the infinite transition remembered inside nudgeOffset, so the
    // loop restarts from its rest phase.
    val nudge = key(state.nudgeKey) { nudgeOffset(nudgeActive, density) }

    // A disabled slider stays laid out and is only dimmed to half opacity.
    Column(modifier = modifier.fillMaxWidth().alpha(if (enabled) 1f else 0.5f), horizontalAlignment = Alignment.CenterHorizontally) {
        // Hint: one line above the track, fading and lifting in while visible.
        Box(
            modifier = Modifier.heightIn(min = IncomingCallSliderDefaults.HintHeight),
            contentAlignment = Alignment.Center,
        ) {
            // The Text is left out entirely once fully faded, while heightIn on the Box keeps the
            // space so the track does not move.
            if (hintAlpha > 0f) {
                val lift = with(density) { IncomingCallSliderDefaults.HintLift.toPx() }
                Text(
                    text = hint,
                    color = colors.textSecondary,
                    style = JalnoriaTheme.typography.p3,
                    maxLines = 1,
                    modifier = Modifier.graphicsLayer {
                        alpha = hintAlpha
                        // Offset shrinks as alpha grows: at hintAlpha 0.5 the text sits lift/2
                        // pixels low, at 1 it is in place, so it rises while fading in.
                        translationY = (1f - hintAlpha) * lift
                    },
                )
            }
        }

        Spacer(Modifier.height(IncomingCallSliderDefaults.HintGap))

        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .height(IncomingCallSliderDefaults.TrackHeight)
                .clip(RoundedCornerShape(IncomingCallSliderDefaults.TrackRadius))
                .background(colors.backgroundSecondary)
                .onSizeChanged { state.onTrackWidth(it.width) },
        ) {
            // Side tints fade in with drag progress.
            SideFill(AbsoluteAlignment.CenterLeft, colors.error, (-state.progress).coerceAtLeast(0f), fromLeft = true)
            // Progress is signed, negative toward decline and positive toward answer; each fill
            // keeps only its own sign, so progress -0.4 gives the red fill alpha 0.4 and the green
            // fill 0.
            SideFill(AbsoluteAlignment.CenterRight, colors.success, state.progress.coerceAtLeast(0f), fromLeft = false)

            // Each side label's opacity comes from the state, keyed by which side it sits on.
            SideLabel(declineLabel, AbsoluteAlignment.CenterLeft, state.labelAlpha(left = true))
            SideLabel(answerLabel, AbsoluteAlignment.CenterRight, state.labelAlpha(left = false))

            // Drawn last in the Box so the handle is on top of both fills and labels.
            Handle(state, answerIcon, declineIcon, nudge, enabled, onAnswer, onDecline)
        }
    }
}

/**
 * Draws the handle centred in the track and shifted by state offset plus nudge, rounded to whole
 * pixels. Its colour and icons animate from the state's toRight and toLeft flags. Taps go to
 * state.onTap, and drags go to the state's drag callbacks. Dragging is switched off once the state
 * is committed, so no further drags reach it after an answer or decline.
 */
@Composable
private fun BoxScope.Handle(
    state: SliderState,
    answerIcon: Painter,
    declineIcon: Painter,
    nudge: Float,
    enabled: Boolean,
    onAnswer: () -> Unit,
    onDecline: () -> Unit,
) {
    val colors = JalnoriaTheme.colors
    // toRight is tested first, so it wins if both flags were ever true; with neither, the handle
    // is white.
    val handleColor by animateColorAsState(
        when {
            state.toRight -> colors.success
            state.toLeft -> colors.error
            else -> colors.bgWhite
        },
        tween(200),
        label = "handleColor",
    )
    // On the green handle the answer icon turns white to stay visible; on the white handle it is
    // tinted green.
    val answerTint by animateColorAsState(
        if (state.toRight) colors.bgWhite else colors.success,
        tween(200),
        label = "answerTint",
    )
    // The icon swap runs at 120 ms, faster than the 200 ms colour change, so the decline icon
    // shows before the handle is fully red.
    val declineAlpha by animateFloatAsState(
        if (state.toLeft) 1f else 0f,
        tween(120),
        label = "declineAlpha",
    )
    val shape = RoundedCornerShape(IncomingCallSliderDefaults.HandleRadius)

    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .align(Alignment.Center)
            .absoluteOffset { IntOffset((state.offset + nudge).roundToInt(), 0) }
            .size(IncomingCallSliderDefaults.HandleWidth, IncomingCallSliderDefaults.HandleHeight)
            .shadow(IncomingCallSliderDefaults.HandleShadow, shape)
            .background(handleColor, shape)
            .testTag("incoming_call_slider_handle")
            .pointerInput(enabled) {
                // Keyed on enabled so the detector restarts when it flips; while disabled the
                // block installs no detector and taps are ignored.
                if (enabled) detectTapGestures(onTap = { state.onTap() })
            }
            .draggable(
                orientation = Orientation.Horizontal,
                enabled = enabled && !state.committed,
                state = rememberDraggableState(state::onDrag),
                onDragStarted = { state.onDragStarted() },
                onDragStopped = { state.onDragStopped(onAnswer, onDecline) },
            ),
    ) {
        // The answer icon fades out while the decline icon fades in when dragging left.
        Image(
            painter = answerIcon,
            contentDescription = null,
            colorFilter = ColorFilter.tint(answerTint),
            modifier = Modifier
                .size(IncomingCallSliderDefaults.AnswerIconSize)
                .alpha(1f - declineAlpha),
        )
        // Both icons are stacked in the same Box and their alphas sum to 1, giving a crossfade.
        // This one has no size modifier, so it draws at the painter's own size.
        Image(
            painter = declineIcon,
            contentDescription = null,
            colorFilter = ColorFilter.tint(colors.bgWhite),
            modifier = Modifier.alpha(declineAlpha),
        )
    }
}

/**
 * Pins a label to one end of the track; only CenterLeft gets a left inset, and any other alignment
 * gets the right inset.
 */
@Composable
private fun BoxScope.SideLabel(text: String, alignment: Alignment, alpha: Float) {
    Text(
        text = text,
        color = JalnoriaTheme.colors.textPrimary,
        style = JalnoriaTheme.typography.p2,
        modifier = Modifier
            .align(alignment)
            .then(
                if (alignment == AbsoluteAlignment.CenterLeft) {
                    Modifier.absolutePadding(left = IncomingCallSliderDefaults.LabelInset)
                } else {
                    Modifier.absolutePadding(right = IncomingCallSliderDefaults.LabelInset)
                },
            )
            .alpha(alpha),
    )
}

/**
 * Covers half the track from one side with a gradient running from 34% colour at the outer edge to
 * transparent at the centre. The whole layer is then scaled by alpha, so at alpha 1 the edge shows
 * at 0.34 opacity.
 */
@Composable
private fun BoxScope.SideFill(alignment: Alignment, color: Color, alpha: Float, fromLeft: Boolean) {
    Box(
        modifier = Modifier
            .align(alignment)
            .fillMaxWidth(0.5f)
            .fillMaxHeight()
            .alpha(alpha)
            .background(
                if (fromLeft) {
                    Brush.horizontalGradient(listOf(color.copy(alpha = 0.34f), color.copy(alpha = 0f)))
                } else {
                    Brush.horizontalGradient(listOf(color.copy(alpha = 0f), color.copy(alpha = 0.34f)))
                },
            ),
    )
}

/**
 * Idle nudge: a 2.8s loop that rests, then swings to 12dp, -8dp and 4dp before settling back at 0.
 */
@Composable
private fun nudgeOffset(active: Boolean, density: Density): Float {
    // Returning before rememberInfiniteTransition means the transition only exists in composition
    // while the nudge is active.
    if (!active) return 0f
    val transition = rememberInfiniteTransition(label = "nudge")
    // Start and target are both 0, so all motion comes from the keyframes.
    val dp by transition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = NUDGE_PERIOD.toInt()
                0f at 0                                    // rest
                0f at 1736                                 // hold
                // After holding for 1736 ms, the three swings land 224 ms apart at 1960, 2184 and
                // 2408, and the final return takes 392 ms.
                12f at 1960
                (-8f) at 2184
                4f at 2408
                0f at 2800                                 // settle
            },
            repeatMode = RepeatMode.Restart,
        ),
        label = "nudgeDp",
    )
    // Keyframe values are dp and are converted to pixels so they can be added to state.offset
    // inside the pixel IntOffset.
    return with(density) { dp.dp.toPx() }
}
