/*
 * Maps each response body to its translateSetting, emitting 0 whenever the lookup yields null,
 * including a null body, so downstream always receives a non-null Int.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.network.responses.ConversationSetResponseBody
import kotlinx.coroutines.flow.FlowCollector

class TranslateSettingMapCollector(private val downstream: FlowCollector<Int>) :
    FlowCollector<ConversationSetResponseBody?> {
    override suspend fun emit(value: ConversationSetResponseBody?) {
        downstream.emit(value?.translateSetting ?: 0)
    }
}
