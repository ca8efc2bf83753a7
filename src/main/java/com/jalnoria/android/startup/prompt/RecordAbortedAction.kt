package com.jalnoria.android.startup.prompt

/**
 * The OS action could not launch: clear the in-flight stamp and the rationale flag on the stored
 * record.
 */
private suspend fun StartupPromptCoordinator.recordAbortedAction(ticket: PromptTicket): Map<PromptId, PromptRecord> =
    store.update { all -> all.edit(ticket.id) { it.copy(pendingActionAt = 0L, rationaleBefore = false) } }
