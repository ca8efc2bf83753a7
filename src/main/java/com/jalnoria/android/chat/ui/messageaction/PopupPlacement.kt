package com.jalnoria.android.chat.ui.messageaction

/** The resolved position and arrow state for the popup card. */
internal data class PopupPlacement(
    /** Popup card left edge, in content-root coordinates. */
    val x: Int,
    /** Popup card top edge, in content-root coordinates. */
    val y: Int,
    /** True when the popup sits below the anchor. */
    val isBelow: Boolean,
    /** Arrow offset from the popup card's left edge (px). */
    val arrowOffsetXPx: Int,
    /** Anchor the popup was placed against. */
    val anchor: ResolvedAnchor,
    /** How [y] was chosen. */
    val placementMode: PlacementMode,
)
