/*
 * A flow collector that scrolls the message list to its bottom on each signal. Signals that arrive
 * while the fragment is detached or has no view are ignored.
 */
package com.jalnoria.android.chat.ui

import android.view.View

import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageListScrollToBottomCollector(
    private val fragment: ChatMessageListFragment,
    private val view: View?,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (fragment.isAdded && view != null) {
            fragment.scrollToBottom()
        }
    }
}
