/*
 * Maps each response body to its saveToPhotos value; a null body emits null rather than being
 * skipped, so downstream sees every upstream emission.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.network.responses.ConversationSetResponseBody
import kotlinx.coroutines.flow.FlowCollector

class SaveToPhotosMapCollector(private val downstream: FlowCollector<Int?>) :
    FlowCollector<ConversationSetResponseBody?> {
    override suspend fun emit(value: ConversationSetResponseBody?) {
        downstream.emit(value?.saveToPhotos)
    }
}
