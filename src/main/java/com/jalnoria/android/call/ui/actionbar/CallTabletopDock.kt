/*
 * Builds the tabletop call dock: a two-row grid of call action buttons drawn inside a console
 * rectangle that sits over a strip along the bottom edge. dockSlots decides which slots each row
 * holds, and CallTabletopDock places the console from TabletopGeometry and splits each row into
 * quarter-width cells. For each slot, forDock picks the composable from ActionBarSlots and
 * dockLabel picks its text. moreQuickActions chooses the "more" menu's quick actions by whether
 * the chrome has a dock, a rail, or neither.
 */
package com.jalnoria.android.call.ui.actionbar

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.jalnoria.android.call.R
import com.jalnoria.android.call.ui.tabletop.TabletopGeometry

/** Number of equal-width cells per dock row. */
private const val DOCK_COLUMNS = 4

/** Two dock rows: [MIC, VIDEO, SPEAKER, EMOJI] and [INVITE, PEOPLE (group only), MORE, END]. */
internal fun dockSlots(isGroup: Boolean, peopleAvailable: Boolean): List<List<DockSlot>> {
    // The first row always has four slots, so it fills every DOCK_COLUMNS cell.
    val first = listOf(DockSlot.MIC, DockSlot.VIDEO, DockSlot.SPEAKER, DockSlot.EMOJI)
    // listOfNotNull drops the null entry, so this row has four slots only for a group call with
    // people available; for example isGroup=true and peopleAvailable=false gives [INVITE, MORE,
    // END].
    val second = listOfNotNull(
        DockSlot.INVITE,
        if (isGroup && peopleAvailable) DockSlot.PEOPLE else null,
        DockSlot.MORE,
        DockSlot.END,
    )
    return listOf(first, second)
}

/** Quick actions for the "more" menu: none when docked, the rail's set with a rail, else the bar plan's. */
fun moreQuickActions(chrome: CallChromeLayout, isGroup: Boolean, isScreenShare: Boolean): List<ActionBarQuickAction> {
    // The dock is checked before the rail, so a chrome with both a dock and a rail still yields an
    // empty list.
    if (chrome.dock != null) {
        return emptyList()
    }
    val rail = chrome.rail
    if (rail != null) {
        // The rail's fitsSevenControls flag is passed through so the rail decides which actions
        // overflow into the menu.
        return railMoreQuickActions(isGroup, isScreenShare, rail.fitsSevenControls)
    }
    return chrome.barPlan.moreQuickActions
}

/**
 * These paddings are applied inside the console bounds, so they reduce the maxWidth that slot
 * widths are computed from.
 */
private val CONSOLE_PADDING_H = 16.dp
private val CONSOLE_PADDING_TOP = 16.dp
private val CONSOLE_PADDING_BOTTOM = 24.dp
private val CONSOLE_ROW_GAP = 24.dp

internal const val TABLETOP_DOCK_TAG = "call_tabletop_dock"
internal const val TABLETOP_CONSOLE_TAG = "call_tabletop_console"

/** The docked console. [dock] gives the dock height and the console rect (lifted by [bottomInsetDp]);
 *  the console lays out the action buttons of [rows] using [slots]. */
@Composable
fun CallTabletopDock(
    dock: TabletopGeometry,
    rows: List<List<DockSlot>>,
    slots: ActionBarSlots,
    micEnabled: Boolean,
    isGroup: Boolean,
    bottomInsetDp: Float = 0f,
) {
    // Absolute top-left alignment together with absoluteOffset places the console at the
    // geometry's raw x and y, whatever the layout direction.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = AbsoluteAlignment.TopLeft) {
        // Dock area along the bottom edge, tagged for lookup.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(dock.dockHeightDp.dp)
                .testTag(TABLETOP_DOCK_TAG),
        )

        // The console rectangle is taken with the bottom inset applied, so the console can sit
        // higher than the dock strip drawn above.
        val console = dock.consoleDp(bottomInsetDp)
        BoxWithConstraints(
            modifier = Modifier
                .absoluteOffset(console.x.dp, console.y.dp)
                .width(console.w.dp)
                .height(console.h.dp)
                .testTag(TABLETOP_CONSOLE_TAG)
                .semantics { isTraversalGroup = true }
                // Taps on the console itself are swallowed so they don't reach what lies beneath.
                .pointerInput(Unit) {
                    detectTapGestures(onTap = { /* swallow */ })
                }
                .padding(
                    start = CONSOLE_PADDING_H,
                    top = CONSOLE_PADDING_TOP,
                    end = CONSOLE_PADDING_H,
                    bottom = CONSOLE_PADDING_BOTTOM,
                ),
        ) {
            // maxWidth here already excludes the horizontal padding; for example a 400dp console
            // gives (400 - 32) / 4 = 92dp per slot, so a three-slot row spans 276dp and
            // Arrangement.Center leaves equal gaps on both sides.
            val slotWidth = maxWidth / DOCK_COLUMNS
            Column(
                verticalArrangement = Arrangement.spacedBy(CONSOLE_ROW_GAP),
                horizontalAlignment = Alignment.Start,
            ) {
                rows.forEach { row ->
                    // Each slot gets an equal 1/4-width cell; rows are centred and top-aligned.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        row.forEach { slot ->
                            key(slot) {
                                // The label is resolved on each recomposition, so the mic text
                                // changes whenever micEnabled changes.
                                LabeledActionSlot(dockLabel(slot, micEnabled, isGroup), Modifier.width(slotWidth)) {
                                    slots.forDock(slot).invoke()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Maps a dock slot to its action-bar slot composable. */
internal fun ActionBarSlots.forDock(slot: DockSlot): @Composable () -> Unit = when (slot) {
    // This when is exhaustive, so a new DockSlot value needs a branch here and in dockLabel before
    // the code compiles.
    DockSlot.MIC -> mic
    DockSlot.VIDEO -> video
    DockSlot.SPEAKER -> speaker
    DockSlot.EMOJI -> emoji
    DockSlot.INVITE -> invite
    DockSlot.PEOPLE -> people
    DockSlot.MORE -> more
    DockSlot.END -> end
}

@Composable
private fun dockLabel(slot: DockSlot, micEnabled: Boolean, isGroup: Boolean): String = stringResource(
    when (slot) {
        // The label names the action a tap will perform: "mute" while the mic is on and "unmute"
        // while it is off.
        DockSlot.MIC -> if (micEnabled) R.string.call_action_mute else R.string.call_action_unmute
        DockSlot.VIDEO -> R.string.call_action_video
        DockSlot.SPEAKER -> R.string.call_action_speaker
        DockSlot.EMOJI -> R.string.call_action_emoji
        DockSlot.INVITE -> R.string.call_toolbar_bottom_invite_text
        DockSlot.PEOPLE -> R.string.call_action_people
        DockSlot.MORE -> R.string.call_action_more
        // Group calls use the leave-meeting text, while other calls use the plain end-call text.
        DockSlot.END -> if (isGroup) R.string.call_button_group_leave_meeting else R.string.call_action_end
    },
)
