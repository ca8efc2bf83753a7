/*
 * Wraps a source flow of id lists so that each collector receives only the lists that include the
 * view model's chat id.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class E2eeHintListFilterFlow(
    private val source: Flow<List<String>>,
    private val viewModel: ChatMessageViewModel,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(E2eeHintListFilterCollector(collector, viewModel))
    }
}
