/*
 * Narrows an upstream stream of conversation setting updates to translation changes for the
 * coordinator's own conversation. Each collect passes the checks to a new
 * ConversationSettingFilterCollector.
 */
package com.jalnoria.android.chat.translate

import com.jalnoria.android.chat.setting.ConversationSettingUpdate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationSettingFilterFlow(
    private val upstream: Flow<ConversationSettingUpdate>,
    private val coordinator: AutoTranslateCoordinator,
) : Flow<ConversationSettingUpdate> {
    override suspend fun collect(collector: FlowCollector<ConversationSettingUpdate>) =
        upstream.collect(ConversationSettingFilterCollector(collector, coordinator))
}
