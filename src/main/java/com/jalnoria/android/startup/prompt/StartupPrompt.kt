package com.jalnoria.android.startup.prompt

// While the backoff floor is active, late delivery no longer counts as a trigger.
fun ProviderAnswer.forRecord(id: PromptId, record: PromptRecord, now: Long): ProviderAnswer {
    // Other prompts, ineligible answers and empty trigger sets pass through unchanged.
    if (id != PromptId.BACKGROUND_CONNECTION || eligibility != Eligibility.ELIGIBLE || triggers.isEmpty()) return this
    // Both bounds must hold: with floorUntil 5000 and floorStart plus the late-delivery span at
    // 3000, late delivery counts again from 3000.
    val remaining = if (record.floorUntil > now && now < PromptBackoffPolicy.floorStart(record) + PromptBackoffPolicy.LATE_DELIVERY_FLOOR_MS)
        triggers - BackgroundTrigger.LATE_DELIVERY else triggers
    // Dropping the last trigger makes the answer NOT_ELIGIBLE.
    return if (remaining.isEmpty()) ProviderAnswer.NOT_ELIGIBLE else copy(triggers = remaining)
}
