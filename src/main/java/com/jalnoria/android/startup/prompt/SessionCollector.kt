package com.jalnoria.android.startup.prompt

import kotlinx.coroutines.flow.FlowCollector

/** Forwards each session emission onto the coordinator's serialized evaluation lock. */
private class SessionCollector(private val coordinator: StartupPromptCoordinator) : FlowCollector<PromptSession> {
    /**
     * Emit suspends until onSession finishes under the lock, holding back the upstream flow.
     */
    override suspend fun emit(value: PromptSession) {
        coordinator.serialized { coordinator.onSession(value) }
    }
}
