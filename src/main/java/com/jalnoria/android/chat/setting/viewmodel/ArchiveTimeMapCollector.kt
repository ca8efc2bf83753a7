package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.network.responses.ConversationSetResponseBody
import kotlinx.coroutines.flow.FlowCollector

class ArchiveTimeMapCollector(
    private val downstream: FlowCollector<Long>,
    private val viewModel: ChatSettingViewModel
) : FlowCollector<ConversationSetResponseBody?> {
    // Falls back to the default archive time when there is no response body
    override suspend fun emit(value: ConversationSetResponseBody?) {
        // Any null from the safe-call chain takes the default, and the default is looked up again
        // on every emission.
        downstream.emit(
            value?.messageExpiry
                ?: viewModel.messageArchiveManager.defaultMessageArchiveTime
        )
    }
}
