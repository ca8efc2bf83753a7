/*
 * Tracks a two-way incoming-call slider's drag offset in Compose state and turns each release into
 * either a commit (answer when pulled right, decline when pulled left) or an animated return to
 * center. The travel range comes from the measured track width, and drag callbacks are expected in
 * the order onDragStarted, onDrag, onDragStopped. Settle animations and the hint timer run as jobs
 * in the supplied scope, and each new job cancels the one it replaces. A commit holds until rearm
 * clears it, moves the handle back to center and bumps nudgeKey.
 */
package com.jalnoria.android.call.ui.incoming

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Owns the gesture + animation state for [IncomingCallSlider]: the live drag
 * [offset], the settle animation, the commit decision, the one-shot hint
 * flag and label fades.
 *
 *  - dragging RIGHT = ANSWER the call
 *  - dragging LEFT  = DECLINE the call
 */
internal class SliderState(
    private val scope: CoroutineScope,
    density: Density
) {
    /**
     * These sizes are converted to pixels once, at construction, with the given density, so they
     * do not follow later density changes.
     */
    private val handleWidthPx = with(density) { IncomingCallSliderDefaults.HandleWidth.toPx() }
    private val insetPx = with(density) { IncomingCallSliderDefaults.HandleInset.toPx() }
    private val slopPx = with(density) { IncomingCallSliderDefaults.TapSlop.toPx() }

    // Set from the track width; 0 until the first measurement. onDrag clamps to it,
    // so a drag before measuring is simply a no-op.
    var maxTravelPx by mutableFloatStateOf(0f)
        private set

    /** Live drag position: negative = pulled left (decline), positive = pulled right (accept). */
    var offset by mutableFloatStateOf(0f)
        private set

    var dragging by mutableStateOf(false)
        private set

    var committed by mutableStateOf(false)
        private set

    /** One-shot hint flag (tap feedback, release short of a commit). */
    var hintVisible by mutableStateOf(false)
        private set

    // Keys the nudge effect. Bumped by tap feedback, center snap and rearm. Value is
    // irrelevant; a change is what matters.
    var nudgeKey by mutableIntStateOf(0)
        private set

    private var settle: Job? = null
    private var hintJob: Job? = null

    // True once the current gesture has moved past the slop. A release without it
    // counts as a tap and shows the hint.
    private var moved = false

    /** Re-measure the drag travel distance from the track width. */
    fun onTrackWidth(widthPx: Int) {
        // Travel is measured from the center to either end. With a 400px track, an 8px inset and a
        // 56px handle, the travel is (400 - 16 - 56) / 2 = 164px on each side. A track too narrow
        // for the handle gives 0, which pins the handle at center.
        maxTravelPx = ((widthPx - 2 * insetPx - handleWidthPx) / 2f).coerceAtLeast(0f)
    }

    // -1 (left edge) .. 1 (right edge), for docked label opacity + commit checks.
    val progress: Float
        get() = if (maxTravelPx > 0f) (offset / maxTravelPx).coerceIn(-1f, 1f) else 0f

    // Whether the handle is pulled noticeably to the left
    val toLeft: Boolean
        get() = progress < -0.02f

    // Whether the handle is pulled noticeably to the right
    val toRight: Boolean
        get() = progress > 0.02f

    // Fades the docked label on the side the handle is pulled toward.
    fun labelAlpha(left: Boolean): Float {
        val azimuth = progress
        val passed = if (left) azimuth < 0 else azimuth > 0
        // The label on the side being pulled toward fades linearly and reaches 0 at |progress| ≈
        // 0.714. At progress -0.5 the left label is at 1 - 0.7 = 0.3, while the right label stays
        // at 1.
        return if (passed) (1 - abs(azimuth) * 1.4f).coerceIn(0f, 1f) else 1f
    }

    fun onDragStarted() {
        // Cancelling the running settle lets the user catch the handle mid-animation. The drag
        // then continues from wherever the animation left offset, and the settle's then-block
        // never runs.
        settle?.cancel()
        settle = null
        dragging = true
        moved = false
    }

    fun onDrag(delta: Float) {
        // The drag is clamped to ±maxTravelPx. With 164px travel, offset 150 plus a delta of 30
        // gives 164.
        offset = (offset + delta).coerceIn(-maxTravelPx, maxTravelPx)
        // moved only latches true during a gesture. Pulling back inside the slop before release
        // still counts as a drag, not a tap.
        if (abs(offset) > slopPx) moved = true
    }

    /** Snap on release: commit to answer/decline, otherwise settle back to center. */
    fun onDragStopped(onAnswer: () -> Unit, onDecline: () -> Unit) {
        dragging = false
        // The result is used only by its sign: positive answers, negative declines, and zero
        // settles back to center.
        val commitDirection = IncomingCallSliderDefaults.commitDirection(offset, maxTravelPx)
        if (commitDirection != 0) {
            // Stays committed until rearm().
            committed = true
            settleTo(commitDirection * maxTravelPx) {} // slide to the committed end
            // The callback fires right away, while the slide to the end is still animating.
            if (commitDirection > 0) onAnswer() else onDecline()
            return
        }
        val tap = !moved
        settleTo(0f) {
            // Release short of a commit = the snap back stands in for the nudge.
            nudgeKey++
            // A stationary tap also gets the hint; a real drag just settles back.
            if (tap) showHint()
        }
    }

    /** Drops a committed state and puts the handle back at center, nudging once. */
    fun rearm() {
        // Cancelling here also drops a pending snap-back's then-block, so it cannot bump nudgeKey
        // a second time or show the hint after the rearm.
        settle?.cancel()
        settle = null
        committed = false
        offset = 0f
        nudgeKey++
    }

    /** Tap on an idle slider: feedback + hint. Ignored while committed or dragging. */
    fun onTap() {
        if (committed || dragging) return
        nudgeKey++
        showHint()
    }

    /** Animates [offset] to [target] with [SettleEasing], then runs [then]. */
    private fun settleTo(target: Float, then: () -> Unit) {
        settle?.cancel()
        settle = scope.launch {
            // The animation starts from the current offset and lasts 320 ms. If this job is
            // cancelled, the animation stops where it is and then is skipped.
            animate(offset, target, animationSpec = tween(320, easing = SettleEasing)) { value, _ -> offset = value }
            then()
        }
    }

    // Shows the hint for two seconds, restarting it if it is already showing.
    private fun showHint() {
        // The previous timer is cancelled first, so an earlier job cannot hide the hint before the
        // new two seconds are up.
        hintJob?.cancel()
        hintJob = scope.launch {
            hintVisible = true
            delay(2000L)
            hintVisible = false
        }
    }
}
