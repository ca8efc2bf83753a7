/*
 * A flow collector that passes each emitted message list UI state to the fragment's handler.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.data.ChatMessageListUIState

import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageListStateCollector(private val fragment: ChatMessageListFragment) :
    FlowCollector<ChatMessageListUIState> {
    override suspend fun emit(value: ChatMessageListUIState) {
        fragment.handleChatMessageListState(value)
    }
}
