package com.jalnoria.android.chat.ui.messageaction

/**
 * Pixel inputs to MessageActionPopupPositioner, shared by horizontal and vertical placement.
 */
internal data class PopupMetrics(
    /** Breathing room kept between the popup card and the content view's edges (px). */
    val edgePaddingPx: Int,
    /** Gap between the popup card and the anchor's top/bottom edge (px). */
    val arrowGapPx: Int,
    /** Minimum distance from the card's horizontal edge for the arrow (px). */
    val arrowMinInsetPx: Int,
)
