/*
 * Builds the vertical call-control rail that sits at the window's top-end corner during a call.
 * CallSideRailOverlay decides whether the rail is in composition at all and fades it through a
 * graphics layer. CallSideRail places the minimize button at the top and the caller-ordered slots
 * at the bottom, and forRail picks each slot's composable out of ActionBarSlots.
 * ControlsPlacementLog writes a log line with the chosen placement whenever the rail or dock
 * changes.
 */
package com.jalnoria.android.call.ui.actionbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.R
import com.jalnoria.android.call.ui.tabletop.TabletopGeometry

@Composable
fun CallSideRailOverlay(
    rail: SideRail,
    order: List<RailSlot>,
    slots: ActionBarSlots,
    onMinimize: () -> Unit,
    composed: Boolean,
    alpha: () -> Float,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopEnd) {
        // alpha is a lambda read inside graphicsLayer, so a change to it only redraws the layer
        // and does not recompose the rail. When composed is false, the rail leaves composition
        // entirely and its slot state is dropped.
        if (composed) CallSideRail(rail, order, slots, onMinimize, modifier = Modifier.graphicsLayer { this.alpha = alpha() })
    }
}

@Composable
fun CallSideRail(
    rail: SideRail,
    order: List<RailSlot>,
    slots: ActionBarSlots,
    onMinimize: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding mixes units: topInset is already a Dp, while endInsetDp and bottomInsetDp are plain
    // numbers converted with .dp here.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .testTag("call_action_rail")
            .semantics { isTraversalGroup = true }
            .padding(
                start = 12.dp,
                top = rail.topInset,
                end = rail.endInsetDp.dp,
                bottom = rail.bottomInsetDp.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RailMinimizeButton(onClick = onMinimize)
        // The fixed 8dp gap stays even when the weighted spacer below shrinks to zero on a short
        // window, so the minimize button never touches the first slot.
        Spacer(Modifier.height(8.dp))
        Spacer(modifier = Modifier.weight(1f))
        // The slot column sits at the bottom, below the weighted spacer.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // key(slot) ties each slot's composition state to its RailSlot value rather than its
            // list position, so reordering order moves the state along with its button.
            order.forEach { slot -> key(slot) { slots.forRail(slot)() } }
        }
    }
}

/**
 * The when is an expression with no else branch, so every RailSlot value must be mapped here or
 * the code does not compile.
 */
private fun ActionBarSlots.forRail(slot: RailSlot): @Composable () -> Unit = when (slot) {
    RailSlot.MIC -> mic
    RailSlot.VIDEO -> video
    RailSlot.SPEAKER -> speaker
    RailSlot.EMOJI -> emoji
    RailSlot.PEOPLE -> people
    RailSlot.MORE -> more
    RailSlot.END -> end
}

// Zoom-out (minimize) button.
@Composable
fun RailMinimizeButton(onClick: () -> Unit) {
    CallActionButton(
        painter = painterResource(R.drawable.chat_ic_window_zoom_out),
        contentDescription = "WINDOW_ZOOM_OUT",
        onClick = onClick,
        iconSize = 24.dp,
        testTag = "call_rail_zoom_out",
    )
}

// Group-call end control: opens the end menu.
@Composable
fun RailGroupEndButton(
    onShowEndMenu: () -> Unit,
    size: Dp = 48.dp,
) {
    // The click is logged before onShowEndMenu runs. The END style and the default 48dp size apply
    // unless the caller passes another size.
    CallActionButton(
        painter = painterResource(R.drawable.call_ic_hangup),
        contentDescription = stringResource(R.string.call_action_end),
        onClick = {
            L.i { "[Call] onClick railEnd" }
            onShowEndMenu()
        },
        size = size,
        style = ActionButtonStyle.END,
        testTag = "call_btn_rail_end",
    )
}

// Logs the controls-placement decision: the branch taken, the window size in dp and the rail insets.
@Composable
internal fun ControlsPlacementLog(rail: SideRail?, isGroup: Boolean, dock: TabletopGeometry? = null) {
    // A tabletop dock takes precedence over the rail in the reported placement.
    val windowSize = rememberCallWindowSizeDp()
    // The effect is keyed only on rail and dock, so it runs on first composition and again when
    // either changes. A change to isGroup or to the window size alone writes no new log line, and
    // the logged size is the one captured when the effect started.
    LaunchedEffect(rail, dock) {
        // For example, with rail and dock both null the line reads placement=bar rail=false, and
        // the railTopDp, railBottomDp and fitsSeven fields print as null.
        val placement = when {
            dock != null -> "tabletop"
            rail != null -> "rail"
            else -> "bar"
        }
        L.i {
            "[Call] controlsPlacement placement=$placement rail=${rail != null} " +
                "widthDp=${windowSize.width.toInt()} heightDp=${windowSize.height.toInt()} " +
                "group=$isGroup railTopDp=${rail?.topInset?.value?.toInt()} " +
                "railBottomDp=${rail?.bottomInsetDp} fitsSeven=${rail?.fitsSevenControls}"
        }
    }
}
