/*
 * Forwards a queue completion only when its owner equals the coordinator's ownerKey or
 * manualOwnerKey. Both keys are read again on each emission, so later changes to them take effect.
 */
package com.jalnoria.android.chat.translate

import kotlinx.coroutines.flow.FlowCollector

class CompletionOwnerFilterCollector(
    private val collector: FlowCollector<TranslateQueue.Completion>,
    private val coordinator: AutoTranslateCoordinator,
) : FlowCollector<TranslateQueue.Completion> {
    override suspend fun emit(value: TranslateQueue.Completion) {
        if (value.owner == coordinator.ownerKey || value.owner == coordinator.manualOwnerKey) {
            collector.emit(value)
        }
    }
}
