package com.jalnoria.android.chat.translate

import kotlinx.coroutines.flow.FlowCollector

class ReadyStateMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val coordinator: AutoTranslateCoordinator,
) : FlowCollector<Map<*, *>> {
    // Each upstream map is replaced by whether the model for the current target language is ready.
    override suspend fun emit(value: Map<*, *>) {
        // With no target language this emits false, so every upstream map still yields exactly one
        // value.
        collector.emit(coordinator.target?.let { coordinator.modelStore.isReady(it) } ?: false)
    }
}
