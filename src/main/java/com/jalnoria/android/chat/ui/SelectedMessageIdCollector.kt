/*
 * A flow collector that, given a message id, rebinds just that row with a selection payload
 * instead of doing a full rebind. Ids not in the current list are ignored.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedMessageIdCollector(private val fragment: ChatMessageListFragment) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        val currentList = fragment.chatMessageAdapter.currentList
        val position = currentList.indexOfFirst { it.id == value }
        if (position >= 0) {
            fragment.chatMessageAdapter.notifyItemChanged(position, "payload_selection")
        }
    }
}
