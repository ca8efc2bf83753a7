/*
 * Checks the pure layout rules of the call screen's controls: when a side rail appears and how
 * wide its inset is, that every control the rail drops comes back among the More actions, and
 * which actions the bottom bar shows and how much bottom space each posture reserves.
 */
package com.jalnoria.android.call.ui.actionbar

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import com.jalnoria.android.call.layout.Posture
import com.jalnoria.android.call.ui.tabletop.bottomReserveDp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CallChromeRulesTest {
    @Test
    fun sideRailOnlyInATallEnoughLandscapeWindowAndClearsCutoutsOnItsSide() {
        // A portrait 400 by 800 window and a short 800 by 400 window both get no rail.
        assertNull(resolveSideRail(400f, 800f))
        assertNull(resolveSideRail(800f, 400f))
        val cutout = listOf(Rect(960f, 560f, 1000f, 590f))
        // With the rail on the right, the cutout spans x 960 to 1000 in a 1000 wide window, 40
        // deep, so the inset rises from the 24 floor to 40.
        assertEquals(SideRail(24.dp, 40, true), resolveSideRail(1000f, 600f, 24f, cutout))
        // In RTL the rail sits on the left, so a cutout on the right leaves the 24 dp floor.
        assertEquals(SideRail(24.dp, 24, true), resolveSideRail(1000f, 600f, 24f, cutout, isRtl = true))
    }

    @Test
    fun everyControlTheRailDropsComesBackInMore() {
        // Tries all eight combinations of group, share and the third flag; PEOPLE is checked only
        // for groups.
        for (group in listOf(true, false)) for (share in listOf(true, false)) for (seven in listOf(true, false)) {
            val slots = railSlots(group, share, seven)
            val more = railMoreQuickActions(group, share, seven)
            assertEquals(RailSlot.EMOJI !in slots, ActionBarQuickAction.EMOJI in more)
            if (group) assertEquals(RailSlot.PEOPLE !in slots, ActionBarQuickAction.PEOPLE in more)
        }
    }

    @Test
    fun barPlanAndBottomReservePerPosture() {
        val narrow = resolveActionBarPlan(360f, isGroup = true)
        assertFalse(narrow.showInvite)
        assertEquals(listOf(ActionBarQuickAction.INVITE, ActionBarQuickAction.PEOPLE), narrow.moreQuickActions)
        val wide = resolveActionBarPlan(600f, isGroup = true)
        assertTrue(wide.showInvite && wide.showPeople && wide.moreQuickActions.isEmpty())
        assertEquals(listOf(ActionBarQuickAction.INVITE), resolveActionBarPlan(600f, isGroup = false).moreQuickActions)
        // Tabletop reserves 25 for the 24.6 input, book reserves the bar's margin plus its button
        // size, and flat reserves the plan's chrome reserve.
        assertEquals(25, bottomReserveDp(Posture.TABLETOP, wide, 24.6f))
        assertEquals(wide.bottomMarginDp + wide.buttonSizeDp, bottomReserveDp(Posture.BOOK, wide, 24.6f))
        assertEquals(wide.chromeBottomReserveDp, bottomReserveDp(Posture.FLAT, wide, 24.6f))
    }
}
