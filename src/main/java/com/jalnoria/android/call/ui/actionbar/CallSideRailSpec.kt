package com.jalnoria.android.call.ui.actionbar

/**
 * Geometry for the vertically stacked call action rail in a landscape pane.
 *
 * Layout from the top of the rail's column (the display top inset):
 *  - [START_INSET_DP]: inset for the first button
 *  - [SLOT_COUNT]×[BUTTON_DP] tall stack, [GAP_DP] between buttons: the six action buttons
 *  - [END_INSET_DP]: inset below the last button
 */
object CallSideRailSpec {
    /**
     * With six slots the button stack is 6×48 + 5×12 = 348dp.
     */
    const val BUTTON_DP = 48
    const val GAP_DP = 12
    /** Vertical inset above the first button. */
    const val START_INSET_DP = 12
    const val END_INSET_DP = 24

    /** Number of button slots of the compact rail. */
    const val SLOT_COUNT = 6

    /** Height of the button stack alone, between the two insets. */
    const val STACK_HEIGHT_DP = SLOT_COUNT * BUTTON_DP + (SLOT_COUNT - 1) * GAP_DP
    /** Height the rail needs below the top inset. */
    const val HEIGHT_BELOW_TOP_INSET_DP = 428

    /**
     * Second, taller stack the rail grows into once the window has room for it, with
     * [BOTTOM_INSET_DP] of clearance to the bottom display inset. [ROOMY_STACK_HEIGHT_DP] is the
     * stack of [ROOMY_SLOT_COUNT] buttons with [GAP_DP] between them.
     */
    const val ROOMY_SLOT_COUNT = 7
    const val BOTTOM_INSET_DP = 24
    /**
     * 7×48 + 6×12 = 408dp.
     */
    const val ROOMY_STACK_HEIGHT_DP =
        ROOMY_SLOT_COUNT * BUTTON_DP + (ROOMY_SLOT_COUNT - 1) * GAP_DP

    /** Smallest gap kept for the minimize button. */
    const val MIN_MINIMIZE_GAP_DP = 8
    /**
     * showsRail also needs width strictly greater than height, so a square window never shows a
     * rail. For example, 800×480 shows one and 800×479 does not.
     */
    const val MIN_WINDOW_HEIGHT_DP = 480

    /**
     * Whether a side rail is shown at a window size: the window must be wider than tall and at
     * least [MIN_WINDOW_HEIGHT_DP] high.
     */
    fun showsRail(widthDp: Float, heightDp: Float): Boolean =
        widthDp > heightDp && heightDp >= MIN_WINDOW_HEIGHT_DP
}
