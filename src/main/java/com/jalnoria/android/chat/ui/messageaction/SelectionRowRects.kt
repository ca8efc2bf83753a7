package com.jalnoria.android.chat.ui.messageaction

import android.graphics.Rect

/**
 * Row rectangles of the selection start and end, used to anchor the selection-mode menu.
 */
data class SelectionRowRects(
    val start: Rect?,
    val end: Rect?,
) {
    companion object {
        /**
         * Used when no selection manager exists; both rows are null.
         */
        val NONE = SelectionRowRects(start = null, end = null)
    }
}
