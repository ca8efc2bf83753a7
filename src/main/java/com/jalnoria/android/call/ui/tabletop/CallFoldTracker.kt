package com.jalnoria.android.call.ui.tabletop

import android.graphics.Rect
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowMetricsCalculator
import com.jalnoria.android.base.log.lumberjack.L
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo

// Collects WindowInfoTracker layout info into a [CallFoldReport] flow. If collection fails,
// an empty report is published.
class CallFoldTracker(private val activity: ComponentActivity) {

    /**
     * Null until the first publish, so "not yet known" stays distinct from an empty report (no
     * folds, or a failure).
     */
    private val _reports = MutableStateFlow<CallFoldReport?>(null)
    /** Latest fold report; null until the first emission. */
    val reports: StateFlow<CallFoldReport?> = _reports.asStateFlow()

    // Caps the number of fold log lines.
    private var logged = 0
    /**
     * Only a repeat of the last logged report is skipped. A report that returns later is logged
     * again and counts toward the cap.
     */
    private var lastLogged: CallFoldReport? = null

    /** Start collecting fold info while the activity is STARTED. Failures publish an empty report
     *  and are logged; collection stops when the activity drops below STARTED. */
    fun attach() {
        activity.lifecycleScope.launch {
            // Each return to STARTED starts a fresh collection, so a failed collection is retried
            // only then.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                try {
                    WindowInfoTracker.getOrCreate(activity)
                        .windowLayoutInfo(activity)
                        .collect { info ->
                            val report = info.toReport()
                            publish(report)
                        }
                } catch (ce: CancellationException) {
                    throw ce // never swallow — repeatOnLifecycle teardown must propagate
                } catch (e: Exception) {
                    // Reporting error: publish empty folds.
                    val message = e.message
                    L.w { "[Call] fold collection failed error=$message" }
                    publish(CallFoldReport(emptyList()))
                }
            }
        }
    }

    private fun publish(report: CallFoldReport) {
        // Set before the log check, so reports still reach the flow after logging is capped.
        // StateFlow skips values equal to the current one.
        _reports.value = report
        // Log changed reports, up to MAX_LOG_LINES.
        if (report != lastLogged && logged < MAX_LOG_LINES) {
            lastLogged = report
            logged++
            val rect: Rect? = runCatching { WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds }.getOrNull()
            val wPx = rect?.width()
            val hPx = rect?.height()
            val line = formatFoldLog(report, wPx, hPx)
            L.i { line }
        }
    }

    private companion object {
        /**
         * Lifetime cap per tracker; the counter is never reset.
         */
        const val MAX_LOG_LINES = 40
    }
}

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
