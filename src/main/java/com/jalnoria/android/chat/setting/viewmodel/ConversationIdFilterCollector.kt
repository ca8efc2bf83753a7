/*
 * Filtering collector that ConversationIdFilterFlow builds: it sits between upstream setting
 * updates and the real downstream collector, and emit suspends until downstream has handled any
 * matching value.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.chat.setting.ConversationSettingUpdate
import kotlinx.coroutines.flow.FlowCollector

class ConversationIdFilterCollector(
    private val downstream: FlowCollector<ConversationSettingUpdate>,
    private val viewModel: ChatSettingViewModel
) : FlowCollector<ConversationSettingUpdate> {
    // Only passes on updates that belong to the view model's conversation
    override suspend fun emit(value: ConversationSettingUpdate) {
        // The conversation id is read on each emit, not captured at construction.
        if (value.conversationId == viewModel.conversation.id) {
            downstream.emit(value)
        }
    }
}
