/*
 * Converts a touch point given relative to the anchor into a popup position in window coordinates,
 * with the popup centred horizontally on the touch, its top edge at the touch, and the whole popup
 * kept inside the window.
 */
package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/** Places the popup horizontally centered below the touch point, clamped to the window. */
internal class TouchPointPopupPositionProvider(
    private val touchInAnchor: IntOffset,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val touchX = anchorBounds.left + touchInAnchor.x
        val touchY = anchorBounds.top + touchInAnchor.y
        // Floored at 0 so coerceIn always gets a valid range; a popup larger than the window is
        // pinned to the left or top edge.
        val maxX = (windowSize.width - popupContentSize.width).coerceAtLeast(0)
        val maxY = (windowSize.height - popupContentSize.height).coerceAtLeast(0)
        // For example, touchX 100 and width 300 gives 100 - 150 = -50, which is clamped to 0.
        return IntOffset(
            x = (touchX - popupContentSize.width / 2).coerceIn(0, maxX),
            y = touchY.coerceIn(0, maxY),
        )
    }
}
