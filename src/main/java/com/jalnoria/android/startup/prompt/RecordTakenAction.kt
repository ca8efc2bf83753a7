package com.jalnoria.android.startup.prompt

/**
 * Take (confirm): on the keyed record, clear the snooze, stamp the moment the action went in flight
 * and remember whether a rationale was shown before.
 */
private suspend fun StartupPromptCoordinator.recordTakenAction(
    ticket: PromptTicket,
    now: Long,
    rationaleBefore: Boolean,
): Map<PromptId, PromptRecord> =
    store.update { all ->
        all.edit(ticket.id) { current ->
            current.keyed(ticket).copy(
                snoozeUntil = 0L,
                pendingActionAt = now,
                rationaleBefore = rationaleBefore,
            )
        }
    }
