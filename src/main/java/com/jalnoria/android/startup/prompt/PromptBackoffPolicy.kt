package com.jalnoria.android.startup.prompt

import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

object PromptBackoffPolicy {

    private val LADDER_MS = longArrayOf(
        1.days.inWholeMilliseconds,
        3.days.inWholeMilliseconds,
        7.days.inWholeMilliseconds,
        30.days.inWholeMilliseconds,
    )
    val OWN_TRIP_WINDOW_MS: Long = 30.minutes.inWholeMilliseconds
    val LATE_PROMPT_MS: Long = 5.seconds.inWholeMilliseconds
    val UNKNOWN_HOLD_MS: Long = 15.seconds.inWholeMilliseconds
    val BACKGROUND_CONNECTION_FLOOR_MS: Long = 30.days.inWholeMilliseconds
    val LATE_DELIVERY_FLOOR_MS: Long = 7.days.inWholeMilliseconds

    // start of the current background-connection floor
    fun floorStart(record: PromptRecord): Long = record.floorUntil - BACKGROUND_CONNECTION_FLOOR_MS

    // only the background-connection prompt carries a floor
    fun floorFor(id: PromptId): Long = if (id == PromptId.BACKGROUND_CONNECTION) {
        BACKGROUND_CONNECTION_FLOOR_MS
    } else {
        0L
    }

    // ladder indexes on declines, clamping at the last step
    fun stepMillis(declines: Int): Long = when {
        declines <= 0 -> 0L
        declines > LADDER_MS.size -> LADDER_MS.last()
        else -> LADDER_MS[declines - 1]
    }

    // a positive floorMs extends the floor to at least now + floorMs;
    // endsSwitchOff clears the switched-off flag
    fun declined(
        record: PromptRecord,
        now: Long,
        floorMs: Long = 0L,
        endsSwitchOff: Boolean = false,
    ): PromptRecord {
        val declines = record.declines + 1
        // maxOf keeps a shorter floor, such as 7 days, from cutting an existing 30-day floor
        // short.
        val floorUntil = if (floorMs > 0) maxOf(record.floorUntil, now + floorMs) else record.floorUntil
        return record.copy(
            declines = declines,
            snoozeUntil = now + stepMillis(declines),
            showingSince = 0L,
            pendingActionAt = 0L,
            floorUntil = floorUntil,
            switchedOff = if (endsSwitchOff) false else record.switchedOff,
        )
    }

    // parks the prompt behind the background-connection floor
    fun switchedOff(record: PromptRecord, now: Long): PromptRecord = record.copy(
        showingSince = 0L,
        pendingActionAt = 0L,
        floorUntil = now + BACKGROUND_CONNECTION_FLOOR_MS,
        switchedOff = true,
    )

    // whether the record carries any decline, floor or switch-off history
    fun hasHistory(record: PromptRecord): Boolean =
        record.declines > 0 || record.floorUntil > 0L || record.switchedOff

    // bound restored delays so a swung or large wall-clock value cannot defer a
    // prompt beyond this ladder step or the background-connection floor
    fun clamp(record: PromptRecord, now: Long): PromptRecord {
        var r = record
        // Times already in the past are kept; only values further out than allowed are pulled in
        // to now plus the limit.
        if (r.snoozeUntil - now > stepMillis(r.declines)) {
            r = r.copy(snoozeUntil = now + stepMillis(r.declines))
        }
        if (r.floorUntil - now > BACKGROUND_CONNECTION_FLOOR_MS) {
            r = r.copy(floorUntil = now + BACKGROUND_CONNECTION_FLOOR_MS)
        }
        return r
    }

    // a switched-off prompt stays gated until its floor lapses, not just
    // the short ladder step
    fun snoozedUntil(record: PromptRecord): Long = if (record.switchedOff) {
        maxOf(record.snoozeUntil, record.floorUntil)
    } else {
        record.snoozeUntil
    }

    /**
     * Strictly greater, so at exactly snoozedUntil the prompt is no longer snoozed.
     */
    fun isSnoozed(record: PromptRecord, now: Long): Boolean = snoozedUntil(record) > now
}
