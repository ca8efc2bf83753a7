package com.jalnoria.android.call.ui.actionbar

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.jalnoria.android.call.core.CallUiController
import com.jalnoria.android.call.ui.tabletop.LocalCallTabletop
import kotlin.math.ceil
import kotlin.math.max

/**
 * The side rail for a window of the given size, or null when the window doesn't fit one.
 * Pure so the threshold is testable without a Compose host.
 */
internal fun resolveSideRail(
    widthDp: Float,
    heightDp: Float,
    statusBandDp: Float = 0f,
    cutouts: List<Rect> = emptyList(),
    isRtl: Boolean = false,
): SideRail? {
    if (!CallSideRailSpec.showsRail(widthDp, heightDp)) return null

    val clearance = railCutoutClearance(cutouts, widthDp, heightDp, 84f, isRtl)
    // Rounds up so a fractional cutout is never undercut, with a floor of 24. A clearance of 30.2
    // gives 31, and a clearance of 10 gives 24.
    val endReserve = max(24, ceil(clearance.bottomDp).toInt())
    // The rail starts below the status band or a top cutout, whichever reaches lower, but never
    // so low that the rail's minimum height and its end reserve no longer fit.
    val leadReserve = (max(statusBandDp, clearance.topDp) + 0f).coerceAtMost(heightDp - (endReserve + 56) - 348f)
        .coerceAtLeast(0f)
    // The last argument holds when the height below the lead reserve still leaves the end reserve
    // plus 464 dp. With a height of 800, a lead of 24 and an end reserve of 24, that is 776 >=
    // 488, so it holds. With a height of 400, the lead cap is 400 - 80 - 348 = -28, so the lead
    // becomes 0.
    return SideRail(
        leadReserve.dp,
        endReserve,
        heightDp - leadReserve >= endReserve + 464,
    )
}

/**
 * Composable measure of the whole client window in dp, read from the window container.
 * Falls back to the configuration's screen size while the container reports no size.
 */
@Composable
internal fun rememberCallWindowSizeDp(): CallWindowSizeDp {
    val window = LocalWindowInfo.current.containerSize
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // The container reports zero before the window is measured. The division converts px to dp, so
    // 1080 px at a density of 2.625 is about 411 dp.
    return if (window.width > 0 && window.height > 0) {
        CallWindowSizeDp(window.width / density.density, window.height / density.density)
    } else {
        CallWindowSizeDp(
            configuration.screenWidthDp.toFloat(),
            configuration.screenHeightDp.toFloat(),
        )
    }
}

/**
 * The side rail for the current client window, or null when the window doesn't fit one and
 * while a tabletop owns the call screen.
 *
 * Also reads the status band, the display cutouts and the layout direction, so the rail
 * starts below the clock and clears cutouts on its own edge.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun rememberCallSideRail(): SideRail? {
    // A tabletop owns the call-screen axis: no rail is docked then
    if (LocalCallTabletop.current != null) return null

    val window = rememberCallWindowSizeDp()
    val density = LocalDensity.current
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Ignoring visibility keeps the band reserved while the status bar is hidden, so the rail
    // doesn't jump when the bars toggle.
    val statusBandDp = WindowInsets.statusBarsIgnoringVisibility.getTop(density) / density.density
    val cutouts = rememberDisplayCutoutRectsDp()
    return remember(window, statusBandDp, cutouts, isRtl) {
        resolveSideRail(window.width, window.height, statusBandDp, cutouts, isRtl)
    }
}

/**
 * The call-screen chrome: the action bar plan, the side rail and the tabletop geometry.
 */
@Composable
internal fun rememberCallChromeLayout(isGroup: Boolean): CallChromeLayout {
    val plan = rememberCallActionBarPlan(isGroup)
    val sideRail = rememberCallSideRail()
    val tabletop = LocalCallTabletop.current
    return CallChromeLayout(plan, sideRail, tabletop)
}

/**
 * Whether the chrome stays under panels: true while a side rail is docked or a tabletop is active.
 */
@Composable
internal fun rememberKeepsChromeUnderPanels(): Boolean {
    val sideRail = rememberCallSideRail()
    return sideRail != null || LocalCallTabletop.current != null
}

/**
 * Reserves the rail's width as end padding; identity when no rail is docked.
 */
internal fun Modifier.sideRailEndPadding(rail: SideRail?): Modifier {
    if (rail == null) return this
    return padding(end = rail.widthDp.dp)
}

/**
 * The rail's slots. People joins the rail only in a group screen share; Emoji leaves it then,
 * unless seven controls fit.
 */
internal fun railSlots(isGroup: Boolean, isScreenShare: Boolean, fitsSevenControls: Boolean): List<RailSlot> {
    val groupScreenShare = isGroup && isScreenShare
    // This gives seven slots only in a group screen share that fits seven controls, and six
    // otherwise.
    return listOfNotNull(
        RailSlot.MIC,
        RailSlot.VIDEO,
        RailSlot.SPEAKER,
        if (groupScreenShare) RailSlot.PEOPLE else null,
        if (!groupScreenShare || fitsSevenControls) RailSlot.EMOJI else null,
        RailSlot.MORE,
        RailSlot.END,
    )
}

/**
 * The quick actions behind the rail's More slot: whatever [railSlots] left off the rail.
 */
internal fun railMoreQuickActions(
    isGroup: Boolean,
    isScreenShare: Boolean,
    fitsSevenControls: Boolean,
): List<ActionBarQuickAction> {
    if (!isGroup) return listOf(ActionBarQuickAction.INVITE)
    if (!isScreenShare) return listOf(ActionBarQuickAction.INVITE, ActionBarQuickAction.PEOPLE)
    if (fitsSevenControls) return listOf(ActionBarQuickAction.INVITE)
    // Keep in step with railSlots. Every slot that railSlots drops here comes back as a quick
    // action.
    return listOf(ActionBarQuickAction.INVITE, ActionBarQuickAction.EMOJI)
}

/**
 * Whether the docked rail's band is reserved right now: false while no rail is docked,
 * otherwise whether the chrome is visible.
 */
@Composable
internal fun rememberRailBandReserved(controller: CallUiController, rail: SideRail?): Boolean {
    // With no rail, the chrome's visibility is never read.
    if (rail == null) return false
    return rememberChromeVisible(controller, controller.showBottomToolBarViewEnabled).value
}

/**
 * End padding resolved at measure time: the content is measured with the band taken off the
 * max width, then the band is added back to the layout's width.
 */
internal fun Modifier.endPadding(end: () -> Dp): Modifier = layout { measurable, constraints ->
    val px = end().roundToPx().coerceAtLeast(0)
    // A negative offset shrinks the max width by the band, and the min width too, clamped at 0.
    // With a max of 400 and a band of 80, the content gets at most 320.
    val placeable = measurable.measure(constraints.offset(horizontal = -px))
    // Adds the band back, still clamped to the incoming constraints, so 320 + 80 gives 400.
    layout(constraints.constrainWidth(placeable.width + px), constraints.constrainHeight(placeable.height)) {
        // Relative placement mirrors in RTL, so the band stays on the end side.
        placeable.placeRelative(0, 0)
    }
}
