/*
 * Exposes an upstream completion flow limited to the coordinator's two owner keys. Each collect
 * wraps the downstream collector in a new CompletionOwnerFilterCollector.
 */
package com.jalnoria.android.chat.translate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompletionOwnerFilterFlow(
    private val upstream: Flow<TranslateQueue.Completion>,
    private val coordinator: AutoTranslateCoordinator,
) : Flow<TranslateQueue.Completion> {
    override suspend fun collect(collector: FlowCollector<TranslateQueue.Completion>) =
        upstream.collect(CompletionOwnerFilterCollector(collector, coordinator))
}
