/*
 * A flow collector that, on each emitted signal, jumps the message list to its bottom without
 * smooth scrolling.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.ui.noSmoothScrollToBottom

import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageListNoSmoothScrollCollector(private val fragment: ChatMessageListFragment) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.binding.recyclerViewMessage.noSmoothScrollToBottom()
    }
}
