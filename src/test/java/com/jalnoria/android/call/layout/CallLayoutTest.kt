/*
 * Drives CallLayoutController, and the functions resolveLayout and snapPipCorner, with fixed
 * sizes: a 400x800 window whose content ends at 700. The controller's plan is read from state only
 * after tick(). The array given to controller() is read on every clock call, so a test that keeps
 * it can move time by writing clock[0].
 */
package com.jalnoria.android.call.layout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CallLayoutTest {
    private val window = Size(400.0, 800.0)
    private val content = Rect(0.0, 0.0, 400.0, 700.0)

    /**
     * By default the array holds 0.0 and time stays still.
     */
    private fun controller(clock: DoubleArray = doubleArrayOf(0.0)) = CallLayoutController(now = { clock[0] }).apply {
        setWindow(window)
        setContent(content)
    }

    @Test
    fun oneOnOneShareAndGroupPagesFollowTheRoster() {
        val c = controller()
        // With two members in a one-on-one call the plan is PIP. A share from bob then replaces it
        // with SHARE.
        c.setCallType(CallType.ONE_ON_ONE)
        c.setParticipants(listOf(CallMember("me", true, true), CallMember("bob", false, true)))
        c.tick()
        assertEquals(LayoutMode.PIP, c.state.value.plan!!.mode)

        c.setShare(ScreenShare("bob", 1920.0, 1080.0))
        c.tick()
        assertEquals(LayoutMode.SHARE, c.state.value.plan!!.mode)
        // The share is cleared so the group case below starts with no share in its input.
        c.setShare(null)

        c.setCallType(CallType.GROUP)
        // Thirty members, m0 to m29, and only m0 gets true as the second argument.
        c.setParticipants((0 until 30).map { CallMember("m$it", it == 0, false) })
        c.tick()
        val plan = c.state.value.plan!!
        assertEquals(LayoutMode.GRID, plan.mode)
        val grid = assertNotNullGrid(plan.grid)
        assertTrue("30 members do not fit one page of a phone", grid.pages > 1)
        // Members beyond the visible ones are counted in later, so with 30 members later must
        // equal 30 minus visibleCount.
        assertEquals(30 - grid.visibleCount, grid.later)
    }

    @Test
    fun tabletopPipAreaLiesBelowTheFoldAndTheStageAboveIt() {
        // The fold is a band across the full width from y=390 to y=410. Here the content fills the
        // whole 800 height.
        val fold = Rect(0.0, 390.0, 400.0, 20.0)
        val plan = resolveLayout(
            LayoutInput(
                window = window, content = Rect(0.0, 0.0, 400.0, 800.0), callType = CallType.ONE_ON_ONE,
                participants = listOf(Participant("me", true, true, 9.0 / 16.0), Participant("bob", false, true, 9.0 / 16.0)),
                fold = fold, controlsSize = Size(360.0, 72.0),
            ),
        )
        assertEquals(LayoutMode.PIP, plan.mode)
        // assertNotNull only checks; the value is read again with !! for use below.
        val pipArea = assertNotNull(plan.pipArea).let { plan.pipArea!! }
        // For this fold the PiP area must start at y >= 410.
        assertTrue("PiP area $pipArea must be below the fold", pipArea.y >= fold.y + fold.h)
        val main = plan.tiles.first { it.role != TileRole.PIP }
        assertTrue("1:1 stage ${main.rect} must start above the fold", main.rect.y < fold.y)
    }

    @Test
    fun droppedPipSnapsToNearestCorner() {
        val area = Rect(0.0, 0.0, 400.0, 800.0)
        // A point near the top-left of the 400x800 area snaps to TL, and one near the bottom-right
        // snaps to BR.
        assertEquals(PipCorner.TL, snapPipCorner(Point(10.0, 10.0), area))
        assertEquals(PipCorner.BR, snapPipCorner(Point(390.0, 790.0), area))
    }

    private fun assertNotNullGrid(grid: GridInfo?): GridInfo {
        assertNotNull(grid)
        return grid!!
    }
}
