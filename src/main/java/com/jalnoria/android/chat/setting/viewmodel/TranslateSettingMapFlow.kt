/*
 * Converts upstream response bodies into non-null Int translate settings through
 * TranslateSettingMapCollector, one value per body; for example, a null body yields 0.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.network.responses.ConversationSetResponseBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TranslateSettingMapFlow(private val upstream: Flow<ConversationSetResponseBody?>) :
    Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(TranslateSettingMapCollector(downstream = collector))
    }
}
