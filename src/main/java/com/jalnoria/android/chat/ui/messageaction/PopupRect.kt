package com.jalnoria.android.chat.ui.messageaction

import android.graphics.Rect
import android.view.View

/** An integer rectangle in content-root pixels, used by the popup positioning math. */
data class PopupRect(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    val width: Int get() = right - left
    val height: Int get() = bottom - top
    val centerX: Int get() = (left + right) / 2

    /** Clipped to [bounds] vertically; null when nothing of it is left inside. */
    fun clipVerticallyTo(bounds: PopupRect): PopupRect? {
        val t = maxOf(top, bounds.top)
        val b = minOf(bottom, bounds.bottom)
        return if (b > t) copy(top = t, bottom = b) else null
    }

    fun overlapsVertically(other: PopupRect): Boolean = top < other.bottom && other.top < bottom

    fun union(other: PopupRect): PopupRect = PopupRect(
        minOf(left, other.left), minOf(top, other.top), maxOf(right, other.right), maxOf(bottom, other.bottom),
    )

    fun verticalOverlap(other: PopupRect): Int = (minOf(bottom, other.bottom) - maxOf(top, other.top)).coerceAtLeast(0)
}

/** The rect the popup clears and how it was chosen. */
internal data class ResolvedAnchor(val rect: PopupRect, val mode: AnchorMode)

/** The bubble and the visible selection rows the popup anchors to; rows are null when not shown. */
internal data class SelectionAnchorInput(
    val bubble: PopupRect,
    val startRow: PopupRect? = null,
    val endRow: PopupRect? = null,
)

/** Screen box of the part of [view] that is visible, written to [out]; empty at its origin when none is. */
fun clipBoxOnScreen(view: View, out: Rect): Rect {
    val loc = IntArray(2)
    view.getLocationOnScreen(loc)
    if (!view.getLocalVisibleRect(out)) out.set(0, 0, 0, 0)
    out.offset(loc[0], loc[1])
    return out
}
