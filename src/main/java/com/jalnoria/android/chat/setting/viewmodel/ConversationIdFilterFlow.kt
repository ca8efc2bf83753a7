/*
 * Wraps an upstream of setting updates so collectors see only updates for the view model's
 * conversation; each collect call runs upstream once through a new ConversationIdFilterCollector.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.chat.setting.ConversationSettingUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationIdFilterFlow(
    private val upstream: Flow<ConversationSettingUpdate>,
    private val viewModel: ChatSettingViewModel
) : Flow<ConversationSettingUpdate> {
    override suspend fun collect(collector: FlowCollector<ConversationSettingUpdate>) {
        upstream.collect(
            ConversationIdFilterCollector(
                downstream = collector,
                viewModel = viewModel
            )
        )
    }
}
