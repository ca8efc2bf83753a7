/*
 * Builds a dp-based CallLayoutWindowReport from the window size, system insets, fold geometry,
 * action bar and side rail state, and pushes it to a CallLayoutController. Insets arrive in pixels
 * and are divided by the density to get dp. The fold goes through gatedFoldDp, and the resulting
 * posture decides whether a rail is used and how much bottom space is reserved before the content
 * rects are computed. Reporting runs in a SideEffect after composition, filtered by a remembered
 * CallLayoutReportGate, and the admitted report is also written into LocalCallLayoutReportKey when
 * one is provided.
 */
package com.jalnoria.android.call.ui.layout

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

import com.jalnoria.android.call.core.CallFrameSizeSink
import com.jalnoria.android.call.core.CallUiController
import com.jalnoria.android.call.layout.CallLayoutController
import com.jalnoria.android.call.layout.Insets
import com.jalnoria.android.call.layout.Posture
import com.jalnoria.android.call.layout.Rect
import com.jalnoria.android.call.layout.Size
import com.jalnoria.android.call.layout.postureOf
import com.jalnoria.android.call.ui.actionbar.rememberCallActionBarPlan
import com.jalnoria.android.call.ui.actionbar.rememberCallSideRail
import com.jalnoria.android.call.ui.actionbar.rememberCallWindowSizeDp
import com.jalnoria.android.call.ui.actionbar.rememberDisplayCutoutRectsDp
import com.jalnoria.android.call.ui.tabletop.CallTabletopSpec
import com.jalnoria.android.call.ui.tabletop.TabletopGeometry
import com.jalnoria.android.call.ui.tabletop.bottomReserveDp
import com.jalnoria.android.call.ui.tabletop.foldDp
import com.jalnoria.android.call.ui.tabletop.rememberTabletopBottomInsetDp

/**
 * Defaults to null, so reading it outside a provider gives no sink rather than failing.
 */
val LocalCallFrameSizeSink: ProvidableCompositionLocal<CallFrameSizeSink?> = staticCompositionLocalOf { null }

/**
 * When nothing provides this local, the reporter still reports to the controller and skips only
 * the publish step.
 */
val LocalCallLayoutReportKey: ProvidableCompositionLocal<CallLayoutReportKey?> = staticCompositionLocalOf { null }

/**
 * Observes the call window layout — size, safe-area insets, fold rect and content
 * regions — and reports it to the [CallLayoutController] after each composition,
 * when [CallLayoutReportGate] admits the report. The admitted report is also
 * published to [LocalCallLayoutReportKey] when one is provided.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun CallLayoutReporter(
    controller: CallLayoutController,
    uiController: CallUiController,
    isGroup: Boolean,
    statusBarHidden: Boolean,
    gatedFold: TabletopGeometry?,
) {
    val windowDp = rememberCallWindowSizeDp()
    val density = LocalDensity.current
    // Pixel insets are divided by this factor to get dp; for example, 63 px at density 2.625 gives
    // 24 dp.
    val scale = density.density.toDouble()
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val statusIns = WindowInsets.statusBarsIgnoringVisibility
    val navIns = WindowInsets.navigationBarsIgnoringVisibility
    val navBar = WindowInsets.navigationBars

    val statusTop = statusIns.getTop(density) / scale
    // A hidden status bar gives a top inset of exactly 0 dp, even if the navigation bar has a top
    // inset.
    val safeTop = if (statusBarHidden) 0.0 else maxOf(statusTop, navIns.getTop(density) / scale)
    // Left and right are read with Ltr fixed, so they are physical sides; RTL is handled later
    // through isRtl.
    val safeRight = maxOf(statusIns.getRight(density, LayoutDirection.Ltr), navIns.getRight(density, LayoutDirection.Ltr)) / scale
    // The bottom uses navigationBars, which follows visibility, unlike the other sides, so a
    // hidden navigation bar adds nothing here.
    val safeBottom = maxOf(statusIns.getBottom(density), navBar.getBottom(density)) / scale
    val safeLeft = maxOf(statusIns.getLeft(density, LayoutDirection.Ltr), navIns.getLeft(density, LayoutDirection.Ltr)) / scale
    val safe = Insets(safeTop, safeRight, safeBottom, safeLeft)
    val size = Size(windowDp.width.toDouble(), windowDp.height.toDouble())

    val navBottomDp = rememberTabletopBottomInsetDp()
    // Recomputed only when the raw fold, the window size or the bottom nav inset changes.
    val fold = remember(gatedFold, size, navBottomDp) { gatedFoldDp(gatedFold, size, navBottomDp) }

    val actionBarPlan = rememberCallActionBarPlan(isGroup = isGroup)
    val posture = postureOf(fold)
    val isTabletop = posture == Posture.TABLETOP
    // In tabletop posture no side rail is used, so the content rects get a null rail.
    val rail = rememberCallSideRail().takeIf { !isTabletop }
    val reservedBottom = bottomReserveDp(posture, actionBarPlan, navBottomDp)
    val cutoutRects = rememberDisplayCutoutRectsDp()
    val contentRects = remember(size, safe, statusTop, reservedBottom, navBottomDp, rail, isTabletop, cutoutRects, isRtl) {
        // Cutouts arrive as left/top/right/bottom and are turned into x, y, width, height; for
        // example, 10,0,60,30 becomes 10,0,50,30.
        callContentRects(size, safe, statusTop, reservedBottom, navBottomDp.toDouble(), rail, isTabletop, cutoutRects.map { Rect(it.left.toDouble(), it.top.toDouble(), (it.right - it.left).toDouble(), (it.bottom - it.top).toDouble()) }, isRtl = isRtl)
    }

    val isInPip by uiController.isInPipMode().collectAsState()

    // Kept across recompositions so it can compare each new report with earlier ones.
    val gate = remember { CallLayoutReportGate() }
    val reportKey = LocalCallLayoutReportKey.current
    val built = CallLayoutWindowReport(
        size = size,
        safe = safe,
        fold = fold,
        content = contentRects,
        controls = if (isTabletop) CallTabletopSpec.CONSOLE_SIZE else null,
    )

    // Runs after every successful composition; nothing is sent unless the gate admits the report.
    SideEffect {
        if (gate.admit(isInPip, built)) {
            reportKey?.value = built
            controller.setTabletopControls(built.controls)
            // Console size, window, then content are pushed in this fixed order from one report
            // object.
            controller.setWindow(built.size, built.safe, built.fold)
            controller.setContent(built.content.shown, built.content.hidden)
        }
    }
}

/**
 * Converts [fold] to a padded dp rect inside [window]. A fold that classifies as
 * `TABLETOP` is only admitted when the control console fits below it, above
 * [navBottomDp]; otherwise no fold is reported.
 */
@Suppress("ReturnCount")
fun gatedFoldDp(fold: TabletopGeometry?, window: Size, navBottomDp: Float): Rect? {
    if (fold == null) return null
    val padded = padFold(fold.foldDp(), vertical = !fold.horizontal)
    // A fold that does not lie inside the window gives no fold at all.
    val foldRect = foldInWindow(padded, window) ?: return null
    if (postureOf(foldRect) == Posture.TABLETOP && !consoleFitsBelow(foldRect, window, navBottomDp)) {
        return null
    }
    return foldRect
}

// Space below the fold (8 dp gap) minus the nav inset must hold the 232 dp console.
private fun consoleFitsBelow(
    fold: Rect,
    window: Size,
    navBottomDp: Float,
): Boolean {
    // Example: with a window height of 900, a fold at y 400 and a fold height of 20, this gives
    // 472; a 48 dp nav inset leaves 424, which passes.
    val playableBottom = window.h - (fold.y + fold.h + 8.0)
    return playableBottom - navBottomDp >= 232.0
}
