/*
 * Turns a fold report or a layout plan into TabletopGeometry for the call screen. It also picks
 * how much to reserve under the action bar for each posture. resolveTabletop moves each reported
 * fold into root-local pixels through localFold and drops folds not inside the root, then accepts
 * the first half-opened one. planTabletop builds the band from the plan's fold and dock in dp, and
 * foldDp maps a geometry back to a dp rectangle.
 */
package com.jalnoria.android.call.ui.tabletop

import com.jalnoria.android.call.layout.LayoutPlan
import com.jalnoria.android.call.layout.Posture
import com.jalnoria.android.call.layout.Rect
import com.jalnoria.android.call.layout.Size
import com.jalnoria.android.call.ui.actionbar.ActionBarPlan
import kotlin.math.roundToInt

/** 在根坐标系下解析折叠几何。 */
internal fun resolveTabletop(
    report: CallFoldReport?,
    rootLeftPx: Int,
    rootTopPx: Int,
    rootWidthPx: Int,
    rootHeightPx: Int,
    density: Float,
): TabletopResolution {
    if (report == null || report.folds.isEmpty()) return TabletopResolution.NoFold
    if (rootWidthPx <= 0 || rootHeightPx <= 0 || density <= 0f) {
        return TabletopResolution.NoFold
    }
    // Reported bounds are offset by the root origin. Folds that localFold rejects are dropped, and
    // if none remain the result is NoFold rather than Flat.
    val localFolds =
        report.folds.mapNotNull {
            it.localFold(rootLeftPx, rootTopPx, rootWidthPx, rootHeightPx)
        }
    if (localFolds.isEmpty()) return TabletopResolution.NoFold
    // Only a half-opened fold inside the root enters tabletop; otherwise stay flat.
    val selected = localFolds.firstOrNull {
        it.fold.state == CallFoldState.HALF_OPENED
    } ?: return TabletopResolution.Flat(
        widthPx = rootWidthPx,
        heightPx = rootHeightPx,
    )

    // For a vertical fold the band fields carry the left and right edges, so the band runs along
    // the x axis.
    return TabletopResolution.Accepted(
        TabletopGeometry(
            bandTopPx = if (selected.fold.horizontal) selected.rect.top else selected.rect.left,
            bandBottomPx = if (selected.fold.horizontal) selected.rect.bottom else selected.rect.right,
            widthPx = rootWidthPx,
            heightPx = rootHeightPx,
            density = density,
            horizontal = selected.fold.horizontal,
        )
    )
}

private fun CallFold.localFold(
    leftPx: Int,
    topPx: Int,
    widthPx: Int,
    heightPx: Int,
): LocalFold? {
    val rect = PxRect(
        left = bounds.left - leftPx,
        top = bounds.top - topPx,
        right = bounds.right - leftPx,
        bottom = bounds.bottom - topPx,
    )
    // A fold must lie strictly inside the root on its cross axis and overlap it along its length.
    // For example, a root 1000x2000 at top 100 with bounds y 1100-1120 and x -50..1050 gives local
    // y 1000-1020 and an overlap of 1000, so it is accepted. A fold with local top 0 is rejected.
    val status = if (horizontal) {
        val overlapX = minOf(rect.right, widthPx) - maxOf(rect.left, 0)
        rect.top > 0 && rect.bottom < heightPx && overlapX > 0
    } else {
        val overlapY = minOf(rect.bottom, heightPx) - maxOf(rect.top, 0)
        rect.left > 0 && rect.right < widthPx && overlapY > 0
    }
    return if (status) LocalFold(this, rect) else null
}

/** 折痕带矩形（dp）；上下分离时覆盖整窗宽，左右分离时只覆盖折痕列。 */
internal fun TabletopGeometry.foldDp(): Rect =
    if (horizontal) {
        // Rect takes origin then extent, so the band thickness goes in the size slot, not an edge.
        Rect(0.0, bandTopDp.toDouble(), widthDp.toDouble(), (bandBottomDp - bandTopDp).toDouble())
    } else {
        Rect(bandTopDp.toDouble(), 0.0, (bandBottomDp - bandTopDp).toDouble(), heightDp.toDouble())
    }

/**
 * 从 layout plan 的 dock + fold 构建平板几何：
 *
 * - 折痕带从 fold 顶边到 dock 顶边上方 [CallTabletopSpec.GAP_DP] 处；
 * - 非 TABLETOP 姿态、无 fold、无 dock 或 density 无效时为 null。
 */
internal fun planTabletop(
    plan: LayoutPlan?,
    fold: Rect?,
    window: Size,
    density: Float,
): TabletopGeometry? {
    plan ?: return null
    if (plan.posture != Posture.TABLETOP || fold == null || density <= 0f) return null
    val dock = plan.dock ?: return null
    fun px(dp: Double) = (dp * density).roundToInt()
    // Each value is rounded from dp to px. For example, density 2.625 and dock.y 500 give (500 -
    // 8) * 2.625 = 1291.5, which rounds to 1292.
    return TabletopGeometry(
        bandTopPx = px(fold.y),
        bandBottomPx = px(dock.y - CallTabletopSpec.GAP_DP),
        widthPx = px(window.w),
        heightPx = px(window.h),
        density = density,
        controls = plan.controls,
    )
}

/**
 * ActionBar 底下需要垫多高：
 * - flat: plan 已算好的 chrome 底部预留
 * - tabletop: 导航/手势栏高（[navBottomDp]）
 * - book: plan 的 bottomMargin + 按钮高
 */
internal fun bottomReserveDp(
    posture: Posture,
    plan: ActionBarPlan,
    navBottomDp: Float,
): Int = when (posture) {
    Posture.TABLETOP -> navBottomDp.roundToInt()
    Posture.BOOK -> plan.bottomMarginDp + plan.buttonSizeDp
    Posture.FLAT -> plan.chromeBottomReserveDp
}
