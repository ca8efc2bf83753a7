package com.jalnoria.android.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalnoria.android.base.ui.noSmoothScrollToBottom
import com.jalnoria.android.base.widget.InsetAwareConstraintLayout

/**
 * Listens to keyboard state changes and manages scrolling behavior.
 *
 * - On show: Scrolls to bottom
 * - On hide: Scrolls to bottom without animation if the list was at bottom (wasAtBottomBeforeKeyboardHide)
 * - On animation end: Records whether the list is at bottom
 *
 * wasAtBottomBeforeKeyboardHide is a field of the host fragment.
 */
class MessageListKeyboardStateListener(
    private val fragment: ChatMessageListFragment
) : InsetAwareConstraintLayout.KeyboardStateListener {

    override fun onKeyboardShown() {
        // Each callback returns early once the fragment is detached or its view is gone, so the
        // list is never touched after teardown.
        if (!fragment.isAdded || fragment.view == null) return
        fragment.scrollToBottom()
    }

    override fun onKeyboardHidden() {
        if (!fragment.isAdded || fragment.view == null) return
        // Restores the bottom position only if the list was there when the last animation ended.
        // Otherwise the reading position is kept.
        if (fragment.wasAtBottomBeforeKeyboardHide) {
            fragment.binding.recyclerViewMessage.noSmoothScrollToBottom()
        }
    }

    override fun onKeyboardAnimationEnded(isKeyboardVisible: Boolean) {
        if (!fragment.isAdded || fragment.view == null) return
        val layoutManager = fragment.binding.recyclerViewMessage.layoutManager as? LinearLayoutManager
        // A missing LinearLayoutManager counts as not at bottom.
        fragment.wasAtBottomBeforeKeyboardHide = layoutManager?.let(fragment::isAtBottom) ?: false
    }
}
