package com.jalnoria.android.call.ui.tabletop

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.compose.JalnoriaBottomSheetDefaults
import com.jalnoria.android.call.core.CallUiController
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Composition source of call-window fold reports. Defaults to null; readers then
 * fall back to a flow that never reports a fold.
 */
val LocalCallFoldReports = staticCompositionLocalOf<StateFlow<CallFoldReport?>?> { null }

/**
 * Gated tabletop geometry available to call-window descendants (e.g. the bottom
 * sheet scrim). Null when none is provided.
 */
val LocalCallTabletop = compositionLocalOf<TabletopGeometry?> { null }

private val NoFoldReports: StateFlow<CallFoldReport?> = MutableStateFlow(null)

/**
 * Resolves the raw fold report into a gated tabletop geometry. Gate steps and their
 * timers run in a [LaunchedEffect], so they cancel with the composition. The geometry
 * is returned only while it matches the current window size, or while the input is
 * frozen around a PiP session.
 */
@Composable
fun rememberGatedFold(controller: CallUiController): TabletopGeometry? {
    val reports = LocalCallFoldReports.current ?: NoFoldReports
    val report by reports.collectAsState()
    val containerSize = LocalWindowInfo.current.containerSize
    val density = LocalDensity.current.density
    // Read on every composition; the offsets key the resolution, so a moved view re-resolves.
    val (offsetX, offsetY) = IntArray(2).also { LocalView.current.getLocationInWindow(it) }
    val inPip by controller.isInPipMode().collectAsState()
    val resolution = remember(report, offsetX, offsetY, containerSize, density) {
        resolveTabletop(report, offsetX, offsetY, containerSize.width, containerSize.height, density)
    }
    val fed = remember { FedResolution() }
    val widthPx = containerSize.width
    val heightPx = containerSize.height
    // While frozen, fed.value keeps the last unfrozen resolution, so the effect below sees no new
    // input during PiP.
    val frozen = fed.frozen(inPip, widthPx, heightPx)
    if (!frozen) {
        fed.value = resolution
    }
    val activity = findActivity(LocalContext.current)
    val logger = remember { TabletopLogger() }
    var gate by remember { mutableStateOf<GateState>(GateState.Initial) }
    // The first input is only fed once a report and a measured window exist.
    val ready = report != null && widthPx > 0 && heightPx > 0
    val input = fed.value

    LaunchedEffect(input, ready) {
        if (input == null) return@LaunchedEffect
        // Only the first input waits for readiness; once the gate leaves Initial, inputs feed even
        // without a report or measured window.
        if (gate == GateState.Initial && !ready) return@LaunchedEffect
        // Evaluated when logging, so each step records the current multi-window mode.
        val inMultiWindow = { activity?.isInMultiWindowMode == true }
        var step = TabletopGate.onInput(gate, input)
        gate = step.state
        logger.onStep(step, inMultiWindow)
        while (true) {
            // A step without a timer ends the chain. A new input or readiness change cancels this
            // effect and any pending delay.
            val timerMs = step.timerMs ?: return@LaunchedEffect
            delay(timerMs)
            step = TabletopGate.onTimeout(gate)
            gate = step.state
            logger.onStep(step, inMultiWindow)
        }
    }

    val geometry = gate.geometry
    // Written on every composition so the next frozen() call can end a freeze once this geometry
    // matches the window.
    fed.kept = geometry
    // Frozen output skips the size check so the kept geometry survives PiP; otherwise a geometry
    // computed for an earlier window size stays hidden.
    return if (frozen || geometry != null && geometry.widthPx == widthPx && geometry.heightPx == heightPx) {
        geometry
    } else {
        null
    }
}

/**
 * Whether the call sheet should use the half-open path: true while [reported], and
 * latched afterwards for as long as any fold still reports HALF_OPENED.
 */
@Composable
fun rememberShareHalfOpen(reported: Boolean): Boolean {
    val reports = LocalCallFoldReports.current ?: NoFoldReports
    val report by reports.collectAsState()
    val rawHalfOpen = report?.folds?.any { it.state == CallFoldState.HALF_OPENED } == true
    // A plain array, not snapshot state, so updating the latch never triggers recomposition.
    val tabletopShareLatch = remember { booleanArrayOf(false) }
    val result = shareHalfOpen(tabletopShareLatch[0], reported, rawHalfOpen)
    tabletopShareLatch[0] = result
    return result
}

/**
 * Scopes full-bleed content to the dock region: full width, bottom-anchored at the
 * resolved dock height.
 */
fun Modifier.tabletopDockRegion(tabletop: TabletopGeometry): Modifier = this
    .fillMaxSize()
    .wrapContentHeight(Alignment.Bottom)
    .height(tabletop.dockHeightDp.dp)

/**
 * The bottom-sheet scrim for call-bound sheets: fully transparent while a tabletop
 * geometry is provided, otherwise the package default.
 */
@Composable
fun callSheetScrimColor(): Color =
    if (LocalCallTabletop.current != null) Color.Transparent else JalnoriaBottomSheetDefaults.scrimColor

/**
 * Bottom navigation-bar inset in dp, for call-bound Compose content to apply on top
 * of its existing insets.
 */
@Composable
fun rememberTabletopBottomInsetDp(): Float =
    with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp().value }

private fun findActivity(context: Context): Activity? {
    var current = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/**
 * && binds tighter than ||. For example, previous=true, reported=false and rawHalfOpen=true give
 * true; once rawHalfOpen is false, the result stays false until reported.
 */
fun shareHalfOpen(previous: Boolean, reported: Boolean, rawHalfOpen: Boolean): Boolean =
    reported || previous && rawHalfOpen
