/*
 * Wraps a source flow of id and flag pairs so that collectors see only the pairs whose id is the
 * view model's chat id.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class E2eeHintPairFilterFlow(
    private val source: Flow<Pair<String, Boolean>>,
    private val viewModel: ChatMessageViewModel,
) : Flow<Pair<String, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, Boolean>>) {
        source.collect(E2eeHintPairFilterCollector(collector, viewModel))
    }
}
