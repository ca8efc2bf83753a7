/*
 * Turns each upstream map emission into a Boolean telling whether the model for the coordinator's
 * current target is ready. When no target is set, it emits false.
 */
package com.jalnoria.android.chat.translate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadyStateMapFlow(
    private val upstream: Flow<Map<*, *>>,
    private val coordinator: AutoTranslateCoordinator,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(ReadyStateMapCollector(collector, coordinator))
}
