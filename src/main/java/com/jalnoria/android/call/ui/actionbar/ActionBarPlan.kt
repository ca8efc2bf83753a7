package com.jalnoria.android.call.ui.actionbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.jalnoria.android.call.core.CallUiController
import com.jalnoria.android.call.ui.tabletop.TabletopGeometry
import kotlinx.coroutines.flow.StateFlow

/** A quick action that the "more" menu offers for a control left off the bar. */
enum class ActionBarQuickAction { INVITE, PEOPLE, EMOJI }

/** Left end and right start (dp) of the two book-posture bar groups around the fold. */
data class BookBarSplit(val leftEndDp: Double, val rightStartDp: Double)

/**
 * The bottom action bar for the current window: button size, gap and margins, and which of
 * Invite and People fit beside the six fixed controls (the rest go to the "more" menu).
 */
data class ActionBarPlan(
    val buttonSizeDp: Int,
    val gapDp: Int,
    val bottomMarginDp: Int,
    val showInvite: Boolean,
    val showPeople: Boolean,
    val moreQuickActions: List<ActionBarQuickAction>,
) {
    /** What the flat bar reserves below the content: its margin plus one button. */
    val chromeBottomReserveDp: Int get() = bottomMarginDp + buttonSizeDp
}

/** Plan for a bar [widthDp] wide: six fixed controls, then People (group) and Invite (group) while they fit. */
internal fun resolveActionBarPlan(widthDp: Float, isGroup: Boolean): ActionBarPlan {
    val button = CallSideRailSpec.BUTTON_DP
    val gap = CallSideRailSpec.GAP_DP
    val fits = ((widthDp - 2 * ACTION_BAR_SIDE_MARGIN_DP + gap) / (button + gap)).toInt()
    val showPeople = isGroup && fits >= 7
    val showInvite = isGroup && fits >= 8
    val more = listOfNotNull(
        ActionBarQuickAction.INVITE.takeIf { !showInvite },
        ActionBarQuickAction.PEOPLE.takeIf { isGroup && !showPeople },
    )
    return ActionBarPlan(button, gap, ACTION_BAR_BOTTOM_MARGIN_DP, showInvite, showPeople, more)
}

private const val ACTION_BAR_SIDE_MARGIN_DP = 16
private const val ACTION_BAR_BOTTOM_MARGIN_DP = 24

@Composable
internal fun rememberCallActionBarPlan(isGroup: Boolean): ActionBarPlan {
    val window = rememberCallWindowSizeDp()
    return remember(window, isGroup) { resolveActionBarPlan(window.width, isGroup) }
}

/** The call chrome: the bar plan, the docked side rail and the tabletop dock, whichever apply. */
data class CallChromeLayout(val barPlan: ActionBarPlan, val rail: SideRail?, val dock: TabletopGeometry?)

/** The action controls, one composable per slot, shared by the bar, the rail and the dock. */
class ActionBarSlots(
    val mic: @Composable () -> Unit,
    val video: @Composable () -> Unit,
    val speaker: @Composable () -> Unit,
    val emoji: @Composable () -> Unit,
    val invite: @Composable () -> Unit,
    val people: @Composable () -> Unit,
    val more: @Composable () -> Unit,
    val end: @Composable () -> Unit,
)

/** Whether the call chrome (bars and rail) shows, as [visible] of [controller] says. */
@Composable
internal fun rememberChromeVisible(controller: CallUiController, visible: StateFlow<Boolean>): State<Boolean> =
    visible.collectAsState()
