/*
 * Runs one coordinator evaluation, under its mutex, for every value the collected flow emits.
 */
package com.jalnoria.android.startup.prompt

import kotlinx.coroutines.flow.FlowCollector

internal class EvaluationCollector(private val coordinator: StartupPromptCoordinator) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        coordinator.serialized { coordinator.evaluateLocked() }
    }
}
