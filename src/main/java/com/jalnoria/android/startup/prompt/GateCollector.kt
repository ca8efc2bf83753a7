/*
 * Hands each emitted set of gate ids to the coordinator's onGates.
 */
package com.jalnoria.android.startup.prompt

import kotlinx.coroutines.flow.FlowCollector

private class GateCollector(private val coordinator: StartupPromptCoordinator) : FlowCollector<Set<GateId>> {
    override suspend fun emit(value: Set<GateId>) {
        // Runs under the coordinator's serialized lock, so gate changes never interleave with
        // other locked evaluation.
        coordinator.serialized { coordinator.onGates(value) }
    }
}
