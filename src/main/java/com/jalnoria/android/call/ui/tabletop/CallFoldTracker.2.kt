package com.jalnoria.android.call.ui.tabletop

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo

/** [WindowLayoutInfo] -> [CallFoldReport]，过滤出 [FoldingFeature]。 */
internal fun WindowLayoutInfo.toReport(): CallFoldReport {
    // Non-folding display features are dropped; fold order is kept, so resolveTabletop picks the
    // first half-opened fold.
    val folds = displayFeatures
        .filterIsInstance<FoldingFeature>()
        .map { it.toCallFold() }
    return CallFoldReport(folds)
}

internal fun FoldingFeature.toCallFold(): CallFold {
    val b = bounds // 窗口自身坐标系的屏幕像素
    // Every state other than HALF_OPENED maps to FLAT; only FULL occlusion counts as occluding.
    return CallFold(
        state = if (
            state == FoldingFeature.State.HALF_OPENED
        ) CallFoldState.HALF_OPENED else CallFoldState.FLAT,
        horizontal = orientation == FoldingFeature.Orientation.HORIZONTAL,
        occluding = occlusionType == FoldingFeature.OcclusionType.FULL,
        bounds = PxRect(
            left = b.left,
            top = b.top,
            right = b.right,
            bottom = b.bottom,
        ),
    )
}

/** 诊断日志一行：每个 fold 的状态、方向、遮挡与 bounds，以及窗口像素尺寸。 */
internal fun formatFoldLog(
    report: CallFoldReport,
    windowWidthPx: Int?,
    windowHeightPx: Int?,
): String = buildString {
    append("[Call] fold n=").append(report.folds.size)
    report.folds.forEachIndexed { index, fold ->
        val b = fold.bounds
        append(" f").append(index).append('=')
            .append(fold.state.name).append('/')
            .append(if (fold.horizontal) 'H' else 'V')
            .append("/occl=").append(fold.occluding).append('/')
            .append(b.left).append(',').append(b.top).append(',')
            .append(b.right).append(',').append(b.bottom)
    }
    // A null window size prints as "null", e.g. "winPx=nullxnull".
    append(" winPx=").append(windowWidthPx).append('x').append(windowHeightPx)
}
