package com.jalnoria.android.call.ui.layout

import com.jalnoria.android.call.layout.Insets
import com.jalnoria.android.call.layout.Rect
import com.jalnoria.android.call.layout.Size
import com.jalnoria.android.call.ui.actionbar.SideRail

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Content bounds for the call screen: [shown] while the call chrome is shown, [hidden] while it is
 * hidden.
 */
data class CallContentRects(val shown: Rect, val hidden: Rect)

// Side margins for compact and wide windows, split at the compact width breakpoint.
private const val COMPACT_MAX_WIDTH_DP = 600.0
private const val COMPACT_SIDE_DP = 12.0
private const val WIDE_SIDE_DP = 16.0

/**
 * Margin (dp) added on each side of a fold by [padFold].
 */
const val FOLD_PAD_DP = 20.0
private const val FOLD_TOLERANCE_DP = 1.0

private const val GAP_DP = 8.0

/**
 * Computes the content rects for the call screen, keeping clear of safe insets, the side rail, the
 * top and bottom bars and the given cutouts.
 */
fun callContentRects(
    window: Size,
    safe: Insets,
    statusBandDp: Double,
    barBottomReserveDp: Int,
    navigationBarDp: Double,
    rail: SideRail?,
    tabletop: Boolean,
    cutouts: List<Rect>,
    isRtl: Boolean = false,
): CallContentRects {
    // For example, a 411 dp wide window gets 12 dp margins; 600 dp and wider gets 16 dp.
    val side = if (window.w < COMPACT_MAX_WIDTH_DP) COMPACT_SIDE_DP else WIDE_SIDE_DP
    val left = safe.left + side
    val right = window.w - safe.right - side
    // The rail sits on the start side, so it narrows the left edge in RTL and the right edge in LTR.
    val railEdge: Double? = rail?.let { it.widthDp + GAP_DP }
    // In RTL the rail covers [0, railEdge], so the left bound moves past it; in LTR the right
    // bound stops railEdge short of the window edge.
    val shownLeft = if (railEdge != null && isRtl) max(left, railEdge) else left
    val shownRight = if (railEdge != null && !isRtl) min(right, window.w - railEdge) else right
    // For example, a 24 dp status band gives a top of 24 + 56 + 8 = 88 dp.
    val shownTop = if (tabletop) GAP_DP else statusBandDp + 56.0 + GAP_DP
    // With a rail, the bottom clears whichever is larger: safe inset plus gap, or the rail's
    // bottom inset.
    val shownBottom = if (rail != null) {
        window.h - max(safe.bottom + GAP_DP, rail.bottomInsetDp.toDouble())
    } else {
        window.h - barBottomReserveDp - GAP_DP
    }
    // In tabletop, hiding the chrome does not extend the bottom.
    val hiddenBottom = if (tabletop) shownBottom else window.h - navigationBarDp - GAP_DP
    val shown = rectOf(shownLeft, shownTop, shownRight, shownBottom)
    val hidden = rectOf(left, GAP_DP, right, hiddenBottom)
    return CallContentRects(avoidCutouts(shown, cutouts), avoidCutouts(hidden, cutouts))
}

/**
 * Width and height clamp at zero, so an over-inset window yields an empty rect rather than an
 * inverted one.
 */
private fun rectOf(left: Double, top: Double, right: Double, bottom: Double): Rect =
    Rect(left, top, max(0.0, right - left), max(0.0, bottom - top))

/**
 * Shrinks [content] away from each overlapping rect in [cutouts], keeping the largest free part.
 */
fun avoidCutouts(content: Rect, cutouts: List<Rect>): Rect {
    var result = content
    for (c in cutouts) {
        // Strict comparisons mean rects that only share an edge do not overlap.
        val overlaps = c.x < result.x + result.w && result.x < c.x + c.w &&
            c.y < result.y + result.h && result.y < c.y + c.h
        if (overlaps) {
            // Subtract (c ∩ result) from result via the four candidate free edge strips, keeping
            // the largest by area.
            val candidates = listOf(
                Rect(result.x, c.y + c.h, result.w, (result.y + result.h) - (c.y + c.h)), // below
                Rect(result.x, result.y, result.w, c.y - result.y),                        // above
                Rect(c.x + c.w, result.y, (result.x + result.w) - (c.x + c.w), result.h),  // right
                Rect(result.x, result.y, c.x - result.x, result.h),                         // left
            )
            // Empty strips are dropped; if a cutout covers the whole rect, the result stays
            // unchanged. Each cutout shrinks the result of the previous one.
            val best = candidates.filter { it.w > 0 && it.h > 0 }.maxByOrNull { it.w * it.h }
            if (best != null) result = best
        }
    }
    return result
}

/**
 * Widens [bounds] (the fold) by [FOLD_PAD_DP] on each side across its axis.
 *
 * @param vertical true for a vertical-axis (side-by-side) fold, widened horizontally; false for a
 * horizontal-axis fold, widened vertically.
 */
fun padFold(bounds: Rect, vertical: Boolean): Rect = if (vertical) {
    // For example, a fold at x = 500 with w = 0 becomes x = 480, w = 40.
    Rect(bounds.x - FOLD_PAD_DP, bounds.y, bounds.w + 2 * FOLD_PAD_DP, bounds.h)
} else {
    Rect(bounds.x, bounds.y - FOLD_PAD_DP, bounds.w, bounds.h + 2 * FOLD_PAD_DP)
}

/**
 * Keeps only a fold that lies within the current window and spans it, with a small tolerance.
 */
fun foldInWindow(fold: Rect?, window: Size): Rect? {
    if (fold == null) return null
    val tol = FOLD_TOLERANCE_DP
    val insideWindow = fold.x >= -tol && fold.y >= -tol &&
        fold.x + fold.w <= window.w + tol && fold.y + fold.h <= window.h + tol
    // A fold taller than wide must span the window height; otherwise it must span the width.
    val spansWindow = if (fold.h > fold.w) abs(fold.h - window.h) <= tol else abs(fold.w - window.w) <= tol
    return if (insideWindow && spansWindow) fold else null
}
