/*
 * Turns upstream response bodies into nullable saveToPhotos values through
 * SaveToPhotosMapCollector, emitting one value per upstream body, null included.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.network.responses.ConversationSetResponseBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SaveToPhotosMapFlow(private val upstream: Flow<ConversationSetResponseBody?>) :
    Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(SaveToPhotosMapCollector(downstream = collector))
    }
}
