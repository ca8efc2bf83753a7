/*
 * Tracks why the selection-mode menu is hidden as a set of reasons, and shows the menu again only
 * once every reason is cleared. Handle drags drive hide and show through dragCallback, while
 * scroll reasons come from other callers. The popup and selection manager are fetched through
 * lambdas on each call, so each call acts on the current instance or does nothing if there is
 * none.
 */
package com.jalnoria.android.chat.ui.messageaction

import com.jalnoria.android.base.log.lumberjack.L

/**
 * Keeps the selection-mode popup menu visibility in sync with handle drags and list scrolls.
 */
class SelectionMenuSync(
    private val popup: () -> MessageActionPopup?,
    private val selection: () -> TextSelectionManager?
) {
    enum class HideReason { DRAG, SCROLL }

    /**
     * Holds each active reason once, and the menu stays hidden while any reason remains.
     */
    private val hideReasons = mutableSetOf<HideReason>()

    fun isHiddenFor(reason: HideReason): Boolean = reason in hideReasons

    /**
     * Re-anchor from current handle views.
     */
    fun reanchor() {
        val popup = popup() ?: return
        // With no selection manager, the popup gets NONE, so both anchors are null.
        val rects = selection()?.visibleHandleRowRects ?: SelectionRowRects.NONE
        L.i { "[MessageAction] reanchor startRow=${rects.start != null} endRow=${rects.end != null}" }
        popup.updateSelectionRows(rects)
    }

    fun hide(reason: HideReason) {
        // add returns false for a reason already present, so a repeated hide neither logs nor
        // touches the popup.
        if (hideReasons.add(reason)) {
            if (reason == HideReason.SCROLL) {
                L.i { "[MessageAction] menu hidden for list scroll" }
            }
            popup()?.setMenuVisible(false)
        }
    }

    fun show(reason: HideReason) {
        hideReasons.remove(reason)
        // For example, if the menu is hidden for DRAG and SCROLL and the drag ends, SCROLL remains
        // and the menu stays hidden.
        if (hideReasons.isEmpty()) {
            popup()?.setMenuVisible(true)
        }
    }

    fun reset() {
        // Clears the reasons without calling the popup, so the menu's current visibility is left
        // unchanged.
        hideReasons.clear()
    }

    val dragCallback = object : TextSelectionManager.HandleDragCallback {
        override fun onHandleDrag(screenY: Float, isStart: Boolean) = Unit

        override fun onHandleDragStarted(isStart: Boolean) {
            if (!isHiddenFor(HideReason.DRAG)) {
                L.i { "[MessageAction] menu hidden for handle drag isStart=$isStart" }
                hide(HideReason.DRAG)
            }
        }

        override fun onHandleDragEnd() {
            show(HideReason.DRAG)
        }
    }
}
