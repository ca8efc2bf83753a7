/*
 * Runs the fragment's work for when the message list stops scrolling: it loads pages only if the
 * user drove the scroll, then sends read state, records confidential placeholders and notifies
 * translation.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.pagination.PageLoadTrigger

internal class ChatMessageListScrollIdleHandler(private val fragment: ChatMessageListFragment) {

    suspend fun handleScrollIdle() {
        if (fragment.userScrolling) {
            fragment.checkAndLoadMessages(PageLoadTrigger.IDLE)
        }
        fragment.sendAndUpdateMessageRead()
        fragment.checkAndRecordConfidentialPlaceholders()
        fragment.translateBinder?.onScrollIdle()
        // This is cleared last, so the next idle event loads pages only if a new user scroll sets
        // it again.
        fragment.userScrolling = false

    }
}
