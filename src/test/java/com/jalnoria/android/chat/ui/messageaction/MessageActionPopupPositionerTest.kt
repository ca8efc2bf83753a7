/*
 * Unit-tests MessageActionPopupPositioner.place, which takes a bubble (with optional selected
 * start and end rows), a content area, the menu size and the outgoing flag, and returns the menu
 * position, its placement mode and its anchor. All cases use a 1080 by 2000 content area and a 400
 * by 300 menu.
 */
package com.jalnoria.android.chat.ui.messageaction

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where the long-press menu of a bubble goes: below, above or pinned, and which row it anchors to. */
@RunWith(RobolectricTestRunner::class)
class MessageActionPopupPositionerTest {

    private val content = PopupRect(0, 0, 1080, 2000)
    /**
     * An 8 px arrow gap sits between the bubble and the menu, and appears in the y values checked
     * below.
     */
    private val metrics = PopupMetrics(edgePaddingPx = 16, arrowGapPx = 8, arrowMinInsetPx = 24)

    @Test
    fun menuGoesBelowTheBubbleWhenItFitsElseAbove() {
        val high = SelectionAnchorInput(bubble = PopupRect(100, 300, 600, 400))
        val below = MessageActionPopupPositioner.place(high, content, 400, 300, isOutgoing = false, metrics)
        assertTrue(below.isBelow)
        // Bubble bottom 400 plus the 8 px arrow gap gives 408; below fits because 2000 - 400
        // leaves far more than 300.
        assertEquals(408, below.y)
        assertEquals(AnchorMode.BUBBLE, below.anchor.mode)

        val low = SelectionAnchorInput(bubble = PopupRect(100, 1800, 600, 1900))
        val above = MessageActionPopupPositioner.place(low, content, 400, 300, isOutgoing = false, metrics)
        assertFalse(above.isBelow)
        // Below the bubble only 2000 - 1900 = 100 px remain, too few for 300, so the menu goes
        // above: top 1800 minus menu height 300 minus gap 8 gives 1492.
        assertEquals(1800 - 300 - 8, above.y)
        assertEquals(PlacementMode.ABOVE, above.placementMode)
    }

    @Test
    fun tallBubbleThatLeavesNoRoomPinsTheMenuAndOutgoingMenusAlignRight() {
        val tall = SelectionAnchorInput(bubble = PopupRect(500, 100, 1000, 1950))
        // With 100 px above and 50 px below the bubble, neither side holds 300 plus the gap, so
        // the menu must be pinned.
        val pinned = MessageActionPopupPositioner.place(tall, content, 400, 300, isOutgoing = true, metrics)
        assertTrue(pinned.placementMode == PlacementMode.PINNED_TOP || pinned.placementMode == PlacementMode.PINNED_BOTTOM)
        // Right edge of the menu on the bubble's right edge: 1000 - 400.
        assertEquals(600, pinned.x)
    }

    @Test
    fun selectionOverTwoRowsAnchorsToTheWholeSelectionAndHiddenRowsFallBackToTheBubble() {
        val input = SelectionAnchorInput(
            bubble = PopupRect(100, 300, 900, 700),
            startRow = PopupRect(300, 320, 900, 360),
            endRow = PopupRect(100, 500, 400, 540),
        )
        val placed = MessageActionPopupPositioner.place(input, content, 400, 300, isOutgoing = false, metrics)
        // Start row at top 320 and end row at bottom 540 span two rows inside the bubble, so the
        // anchor is the whole selection with the menu below.
        assertEquals(AnchorMode.WHOLE_SELECTION_BELOW, placed.anchor.mode)

        // Both rows moved above the content top (negative y), so neither is on screen and the
        // anchor falls back to the bubble.
        val offScreen = input.copy(startRow = PopupRect(300, -200, 900, -160), endRow = PopupRect(100, -100, 400, -60))
        val fallback = MessageActionPopupPositioner.place(offScreen, content, 400, 300, isOutgoing = false, metrics)
        assertEquals(AnchorMode.BUBBLE, fallback.anchor.mode)
    }
}
