package com.jalnoria.android.chat.ui.messageaction

import android.graphics.Rect
import android.widget.TextView

/**
 * Tracks the selection of a selectable text bubble and reports the screen rows of its start and
 * end, which anchor the selection menu. Handle drags are reported through [HandleDragCallback].
 */
class TextSelectionManager(private val textView: TextView) {

    interface HandleDragCallback {
        fun onHandleDrag(screenY: Float, isStart: Boolean)
        fun onHandleDragStarted(isStart: Boolean)
        fun onHandleDragEnd()
    }

    var dragCallback: HandleDragCallback? = null

    val hasSelection: Boolean get() = textView.selectionStart in 0 until textView.selectionEnd

    /** Screen rects of the rows holding the selection start and end; null where a row is scrolled out of sight. */
    val visibleHandleRowRects: SelectionRowRects
        get() {
            if (!hasSelection) return SelectionRowRects.NONE
            return SelectionRowRects(rowRect(textView.selectionStart), rowRect(textView.selectionEnd))
        }

    private fun rowRect(offset: Int): Rect? {
        val layout = textView.layout ?: return null
        val line = layout.getLineForOffset(offset)
        val loc = IntArray(2)
        textView.getLocationOnScreen(loc)
        val left = loc[0] + textView.totalPaddingLeft
        val top = loc[1] + textView.totalPaddingTop + layout.getLineTop(line)
        val rect = Rect(left + layout.getLineLeft(line).toInt(), top, left + layout.getLineRight(line).toInt(), loc[1] + textView.totalPaddingTop + layout.getLineBottom(line))
        val visible = Rect()
        if (!textView.getGlobalVisibleRect(visible) || rect.bottom <= visible.top || rect.top >= visible.bottom) return null
        return rect
    }
}
