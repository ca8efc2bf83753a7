/*
 * Wraps banner content in a box that the user can tap or drag around the call screen; the drag
 * offset itself is held by the caller and passed in as two deltas. Caller-supplied sizes and
 * callbacks are mirrored into State holders, so the size listener, the re-clamp effect and the
 * pointer handler all read current values without being rebuilt. Every path that moves the offset
 * (a bounds change, a banner resize or a drag step) goes through clampDragDelta into
 * clampBannerDragDelta and reports back through onDragDeltaChange. The banner height is measured
 * here and stays zero until the first size callback.
 */
package com.jalnoria.android.call.ui.screenshare

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

/**
 * Container that lets the user drag the banner inside the call screen.
 *
 * Single-pointer only. Clamp limits dragging so the banner body stays within the
 * padded call-screen area — both edges included, the banner cannot run off any side.
 */
@Composable
internal fun BannerContainer(
    modifier: Modifier,
    onClick: () -> Unit,
    dragDeltaX: Float,
    dragDeltaY: Float,
    parentMaxWPx: Float,
    parentMaxHPx: Float,
    marginEndPx: Float,
    marginTopPx: Float,
    bannerWidthPx: Float,
    onDragDeltaChange: (Float, Float) -> Unit,
    content: @Composable () -> Unit,
) {
    // rememberUpdatedState returns the same State object on every recomposition and only swaps its
    // value, so long-lived lambdas below can read fresh arguments through it.
    val latestDragDX = rememberUpdatedState(dragDeltaX)
    val latestDragDY = rememberUpdatedState(dragDeltaY)
    val latestParentMaxWPx = rememberUpdatedState(parentMaxWPx)
    val latestParentMaxHPx = rememberUpdatedState(parentMaxHPx)
    val latestMarginEndPx = rememberUpdatedState(marginEndPx)
    val latestMarginTopPx = rememberUpdatedState(marginTopPx)
    val latestBannerWidthPx = rememberUpdatedState(bannerWidthPx)
    val latestOnDragDeltaChange = rememberUpdatedState(onDragDeltaChange)
    val latestOnClick = rememberUpdatedState(onClick)

    // Measured height of the banner, written by onSizeChanged; while it is still 0 the vertical
    // clamp allows a larger range than the real banner does.
    val bannerHeightPx = remember { mutableIntStateOf(0) }

    // Re-clamp dragDelta whenever the parent size or the margins change.
    LaunchedEffect(parentMaxWPx, parentMaxHPx, marginEndPx, marginTopPx) {
        // Reads through the State holders rather than the raw parameters, so the clamp uses the
        // values current when the effect runs.
        val (cx, cy) = clampDragDelta(
            latestParentMaxWPx, latestParentMaxHPx,
            latestMarginEndPx, latestMarginTopPx,
            latestBannerWidthPx, bannerHeightPx,
            latestDragDX.value, latestDragDY.value,
        )
        // Only reports when clamping actually moved the offset, so an in-range offset triggers no
        // caller update.
        if (cx != latestDragDX.value || cy != latestDragDY.value) {
            latestOnDragDeltaChange.value(cx, cy)
        }
    }

    // The keys are State objects that never change identity, so this listener is created once and
    // keeps reading live values.
    val onSizeChanged: (IntSize) -> Unit = remember(
        latestParentMaxWPx, latestParentMaxHPx,
        latestMarginEndPx, latestMarginTopPx,
        latestBannerWidthPx,
        latestDragDX, latestDragDY, latestOnDragDeltaChange,
    ) {
        { size ->
            bannerHeightPx.intValue = size.height
            // Re-clamps with the newly measured height; for example, a banner that grows taller
            // near the bottom edge is pulled up so it stays inside the area.
            val (cx, cy) = clampDragDelta(
                latestParentMaxWPx, latestParentMaxHPx,
                latestMarginEndPx, latestMarginTopPx,
                latestBannerWidthPx, bannerHeightPx,
                latestDragDX.value, latestDragDY.value,
            )
            if (cx != latestDragDX.value || cy != latestDragDY.value) {
                latestOnDragDeltaChange.value(cx, cy)
            }
        }
    }

    // Manual pointer gesture: read each pointer-down, watch the same pointer's up/move,
    // dispatch `onClick` for short non-moving touches and `onDragDeltaChange` for moves
    // beyond the touch slop.
    val latestHandler = remember(
        latestOnClick, latestParentMaxWPx, latestParentMaxHPx,
        latestMarginEndPx, latestMarginTopPx, latestBannerWidthPx,
        latestDragDX, latestDragDY, latestOnDragDeltaChange,
    ) {
        // Keyed on stable State objects, so the pointerInput below receives the same handler and
        // its gesture loop is not restarted on recomposition.
        PointerInputEventHandler {
            val touchSlop = viewConfiguration.touchSlop
            val longPressTimeoutMs = viewConfiguration.longPressTimeoutMillis
            awaitPointerEventScope {
                while (true) {
                    // Listens in the Initial pass so the down is claimed before child content sees
                    // it; events without a pressed first change are ignored.
                    val down = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull() ?: continue
                    if (!down.pressed) continue
                    down.consume()
                    val downUptime = down.uptimeMillis

                    var dragging = false
                    var accDX = 0f
                    var accDY = 0f

                    while (true) {
                        // Follow-up events are read in the Main pass, and only the first change is
                        // tracked, matching the single-pointer design.
                        val event = awaitPointerEvent(PointerEventPass.Main)
                        // An event with no changes ends the gesture without a click.
                        val change = event.changes.firstOrNull() ?: break
                        if (!change.pressed) {
                            // Tap only when the pointer never moved by more than our touch slop,
                            // and stayed down for less than the long-press timeout.
                            val heldMs = change.uptimeMillis - downUptime
                            // Example: with a 500 ms long-press timeout, a release after 120 ms
                            // with no slop crossing fires onClick; a release after 600 ms does
                            // nothing.
                            if (!dragging && heldMs < longPressTimeoutMs) {
                                latestOnClick.value()
                            }
                            change.consume()
                            break
                        }

                        // Per-event movement; while below slop it is summed so small jitters add
                        // up towards the threshold.
                        val moveDelta = change.position - change.previousPosition
                        accDX += moveDelta.x
                        accDY += moveDelta.y

                        if (!dragging) {
                            val distance = kotlin.math.sqrt(accDX * accDX + accDY * accDY)
                            if (distance > touchSlop) {
                                // Crossed the touch-slop threshold; from here on, every event
                                // contributes to a drag and we clamp live.
                                dragging = true
                                // The whole accumulated movement is applied on the crossing event,
                                // so the banner jumps to where the finger has actually gone.
                                val (cdx, cdy) = clampDragDelta(
                                    latestParentMaxWPx, latestParentMaxHPx,
                                    latestMarginEndPx, latestMarginTopPx,
                                    latestBannerWidthPx, bannerHeightPx,
                                    latestDragDX.value + accDX, latestDragDY.value + accDY,
                                )
                                latestOnDragDeltaChange.value(cdx, cdy)
                                // Reset the slop accumulator.
                                accDX = 0f
                                accDY = 0f
                            }
                        } else {
                            // Consumed only once dragging, so before the slop is crossed the moves
                            // stay visible to other handlers.
                            change.consume()
                            val (cdx, cdy) = clampDragDelta(
                                latestParentMaxWPx, latestParentMaxHPx,
                                latestMarginEndPx, latestMarginTopPx,
                                latestBannerWidthPx, bannerHeightPx,
                                latestDragDX.value + moveDelta.x, latestDragDY.value + moveDelta.y,
                            )
                            latestOnDragDeltaChange.value(cdx, cdy)
                        }
                    }
                }
            }
        }
    }

    // onSizeChanged comes before pointerInput so the measured height is available to drag
    // clamping.
    Box(
        modifier = modifier.onSizeChanged(onSizeChanged).pointerInput(Unit, latestHandler),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

/**
 * @param parentMaxWPx    parent call-screen width (full).
 * @param parentMaxHPx    parent call-screen height (full).
 * @param marginEndPx   call-screen end inset.
 * @param marginTopPx   call-screen top inset.
 */
private fun clampDragDelta(
    parentMaxWPx: State<Float>,
    parentMaxHPx: State<Float>,
    marginEndPx: State<Float>,
    marginTopPx: State<Float>,
    bannerWidthPx: State<Float>,
    bannerHeightPx: MutableIntState,
    rawDX: Float,
    rawDY: Float,
): Pair<Float, Float> {
    // Snapshots the current State values into a plain BannerBounds, so the pure clamp function
    // does not depend on Compose state.
    return clampBannerDragDelta(
        rawDX = rawDX,
        rawDY = rawDY,
        bounds = BannerBounds(
            parentMaxWPx = parentMaxWPx.value,
            parentMaxHPx = parentMaxHPx.value,
            marginEndPx = marginEndPx.value,
            marginTopPx = marginTopPx.value,
            bannerWidthPx = bannerWidthPx.value,
            bannerHeightPx = bannerHeightPx.intValue.toFloat(),
        ),
    )
}

/**
 * Pixel sizes needed to derive the drag range; the height is carried as Float though it is
 * measured as Int.
 */
internal data class BannerBounds(
    val parentMaxWPx: Float,
    val parentMaxHPx: Float,
    val marginEndPx: Float,
    val marginTopPx: Float,
    val bannerWidthPx: Float,
    val bannerHeightPx: Float,
)

/** Clamp raw drag deltas to the legal banner range while on the call screen. */
internal fun clampBannerDragDelta(
    rawDX: Float,
    rawDY: Float,
    bounds: BannerBounds,
): Pair<Float, Float> {
    /**
     * The left limit lets the banner move from its end-inset position to the start edge; the limit
     * is floored at 0 when the banner plus inset is wider than the parent. Example: W=1000,
     * bw=300, mE=20 gives minDX=-680 and maxDX=20, and rawDX=-900 clamps to -680.
     */
    val minDX = -(bounds.parentMaxWPx - bounds.bannerWidthPx - bounds.marginEndPx).coerceAtLeast(0f)
    val maxDX = bounds.marginEndPx
    /**
     * Upward movement is limited to the top inset, so dy=-marginTopPx puts the banner at the
     * parent's top edge.
     */
    val minDY = -bounds.marginTopPx
    /**
     * Example: H=2000, bh=100, mT=40 gives maxDY=1860, so the banner bottom can reach the parent's
     * bottom edge; if the banner is taller than the area, the value is 0 and no downward move is
     * allowed.
     */
    val maxDY = (bounds.parentMaxHPx - bounds.bannerHeightPx - bounds.marginTopPx).coerceAtLeast(0f)
    val dx = rawDX.coerceIn(minDX, maxDX)
    val dy = rawDY.coerceIn(minDY, maxDY)
    return dx to dy
}
