/*
 * Forwards a setting update only when its conversationId matches the coordinator's forWhat.id and
 * its translateSetting is non-null. Updates for other conversations, or with no translate setting,
 * are silently dropped.
 */
package com.jalnoria.android.chat.translate

import com.jalnoria.android.chat.setting.ConversationSettingUpdate

import kotlinx.coroutines.flow.FlowCollector

class ConversationSettingFilterCollector(
    private val collector: FlowCollector<ConversationSettingUpdate>,
    private val coordinator: AutoTranslateCoordinator,
) : FlowCollector<ConversationSettingUpdate> {
    override suspend fun emit(value: ConversationSettingUpdate) {
        if (value.conversationId == coordinator.forWhat.id && value.translateSetting != null) {
            collector.emit(value)
        }
    }
}
