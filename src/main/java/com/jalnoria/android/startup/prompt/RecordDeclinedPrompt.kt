package com.jalnoria.android.startup.prompt

/**
 * User declined an eligible prompt → advance the backoff ladder of the keyed record, starting from
 * this prompt's floor.
 */
private suspend fun StartupPromptCoordinator.recordDeclinedPrompt(ticket: PromptTicket, now: Long): Map<PromptId, PromptRecord> =
    store.update { all ->
        all.edit(ticket.id) { current ->
            PromptBackoffPolicy.declined(
                current.keyed(ticket),
                now,
                PromptBackoffPolicy.floorFor(ticket.id),
                endsSwitchOff = true,
            )
        }
    }
