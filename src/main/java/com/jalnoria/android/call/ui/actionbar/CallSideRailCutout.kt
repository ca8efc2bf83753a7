package com.jalnoria.android.call.ui.actionbar

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat

/**
 * Cutouts (notches, camera holes) that overlap the side rail's horizontal band (the end edge, or the
 * start edge when [isRtl]) and the window, split into a top and a bottom clearance height. Both
 * heights are clamped to the window.
 *
 * A cutout is attributed by its vertical center: one centered in the upper half of the window counts
 * towards the top clearance (its bottom edge), any other towards the bottom clearance (the distance
 * from its top edge to the window bottom). Internal for tests.
 */
@VisibleForTesting
internal fun railCutoutClearance(
    cutouts: List<Rect>,
    windowWidthDp: Float,
    windowHeightDp: Float,
    railWidthDp: Float,
    isRtl: Boolean
): RailCutoutClearance {
    // The rail band is [0, railWidth] in RTL and the last railWidth of the window otherwise. For
    // example, width 800 and rail 80 give 720..800.
    val railStart = if (isRtl) 0f else windowWidthDp - railWidthDp
    val railEnd = if (isRtl) railWidthDp else windowWidthDp
    var top = 0f
    var bottom = 0f
    for (cutout in cutouts) {
        // The comparisons are strict, so a cutout that only touches a band edge does not count.
        // Empty rects are ignored.
        if (cutout.isEmpty || cutout.right <= railStart || cutout.left >= railEnd) continue
        if (cutout.bottom <= 0f || cutout.top >= windowHeightDp) continue
        val center = cutout.center.y
        when {
            // A center exactly at mid-height counts towards the bottom. For example, height 400
            // and a cutout 0..30 give a top clearance of 30.
            center < windowHeightDp / 2f -> top = maxOf(top, cutout.bottom.coerceAtMost(windowHeightDp))
            else -> bottom = maxOf(bottom, (windowHeightDp - cutout.top).coerceAtMost(windowHeightDp))
        }
    }
    return RailCutoutClearance(top, bottom)
}

/**
 * Pushes [baseTopDp] below the top display cutouts in the horizontal band [[left], [right]].
 * Cutouts are matched by horizontal overlap and taken from the top down, so ones stacked
 * contiguously beneath each other are all cleared. Internal for tests.
 */
@VisibleForTesting
internal fun cutoutClearedTopDp(
    cutouts: List<Rect>,
    left: Float,
    right: Float,
    windowHeightDp: Float,
    baseTopDp: Float,
    heightDp: Float
): Float {
    var top = baseTopDp
    cutouts.asSequence()
        .filter { !it.isEmpty && it.center.y < windowHeightDp / 2f }
        .filter { it.left < right && it.right > left }
        .sortedBy { it.top }
        .forEach { if (it.top < top + heightDp && it.bottom > top) top = it.bottom }
    return top
}

/**
 * Top Y of the full-width call title row. The row spans under the top display cutout, so its content
 * is pushed below any cutout overlapping a 52dp title band between the rails. When [alignWithRail]
 * and a rail is shown, it is then kept at least at the rail's top inset.
 */
@VisibleForTesting
internal fun titleRowTopDp(
    cutouts: List<Rect>,
    windowWidthDp: Float,
    windowHeightDp: Float,
    baseTopDp: Float,
    rail: SideRail? = null,
    alignWithRail: Boolean = false
): Float {
    val railWidth = rail?.widthDp?.toFloat() ?: 0f
    // The band leaves out a rail-width strip on both sides. With no rail it spans the full width.
    val railStart = railWidth
    val railEnd = windowWidthDp - railWidth
    val cutoutCleared = cutoutClearedTopDp(
        cutouts, railStart, railEnd, windowHeightDp, baseTopDp, 52f
    )
    if (rail == null || !alignWithRail) return cutoutCleared
    return maxOf(cutoutCleared, rail.topInset.value)
}

@Composable
internal fun rememberTitleRowTop(baseTop: Dp, alignWithRail: Boolean): Dp {
    val windowSize = rememberCallWindowSizeDp()
    val cutouts = rememberDisplayCutoutRectsDp()
    val rail = rememberCallSideRail()
    return remember(windowSize, cutouts, rail, baseTop, alignWithRail) {
        titleRowTopDp(cutouts, windowSize.width, windowSize.height, baseTop.value, rail, alignWithRail).dp
    }
}

/** Title row top outside screen share: below the status bar and cutouts, aligned with the rail's top inset. */
@Composable
fun rememberTitleRowTopOutsideShare(): Dp =
    rememberTitleRowTop(WindowInsets.statusBars.asPaddingValues().calculateTopPadding(), alignWithRail = true)

/** Display cutout bounding rects in dp; empty when the root insets or the cutout are unavailable. */
@Composable
fun rememberDisplayCutoutRectsDp(): List<Rect> {
    val view = LocalView.current
    val density = LocalDensity.current
    // Keyed on the insets so the rects refresh after rotation or cutout layout changes.
    val insets = WindowInsets.displayCutout
    // Ltr is forced so left and right are physical sides, the same frame as the bounding rects.
    val left = insets.getLeft(density, LayoutDirection.Ltr)
    val top = insets.getTop(density)
    val right = insets.getRight(density, LayoutDirection.Ltr)
    val bottom = insets.getBottom(density)
    val windowSize = rememberCallWindowSizeDp()
    return remember(view, density, left, top, right, bottom, windowSize) {
        val d = density.density
        // Bounding rects come in pixels and are divided by density to get dp. Missing root insets
        // or cutout give an empty list.
        ViewCompat.getRootWindowInsets(view)?.displayCutout?.boundingRects.orEmpty().map { r ->
            Rect(r.left / d, r.top / d, r.right / d, r.bottom / d)
        }
    }
}
