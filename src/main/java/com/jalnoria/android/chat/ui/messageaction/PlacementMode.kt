/*
 * Records which vertical-placement branch chose the popup's top edge.
 */
package com.jalnoria.android.chat.ui.messageaction

internal enum class PlacementMode {
    BELOW,
    /**
     * Pinned values apply only when the popup fits neither below nor above.
     */
    ABOVE,
    PINNED_TOP,
    PINNED_BOTTOM,
}
