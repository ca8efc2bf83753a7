/*
 * Maps each nullable response body from upstream into a Long archive time, handing every value to
 * ArchiveTimeMapCollector.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.network.responses.ConversationSetResponseBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArchiveTimeMapFlow(
    private val upstream: Flow<ConversationSetResponseBody?>,
    private val viewModel: ChatSettingViewModel
) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        // Nothing runs until collected, and each collect call starts its own upstream collection.
        upstream.collect(
            ArchiveTimeMapCollector(
                downstream = collector,
                viewModel = viewModel
            )
        )
    }
}
