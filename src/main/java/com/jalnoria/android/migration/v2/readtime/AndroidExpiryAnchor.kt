package com.jalnoria.android.migration.v2.readtime

import com.jalnoria.android.migration.v2.model.MessageDirection

/**
 * Android's expiry start for a single message, and how it compares with a derived start.
 */
object AndroidExpiryAnchor {

    /**
     * The expiry-relevant start, as Android produces it.
     *
     * - [None]       : no anchor at all.
     * - [NotStarted] : the timer has not started yet.
     * - [At]         : start instant in milliseconds.
     */
    sealed interface Start {
        data class At(val ms: Long) : Start
        object None : Start
        object NotStarted : Start
    }

    /**
     * A negative [readTime] means not started; a positive one starts at the later of [readTime] and
     * [serverAt]. An unread message at or below the room read position starts at [serverAt]; otherwise
     * outgoing messages are not started and incoming ones have no anchor.
     */
    fun of(
        readTime: Long,
        serverAt: Long,
        direction: MessageDirection,
        roomReadPosition: Long,
    ): Start = when {
        // The read time is checked before the room position, so any non-zero read time wins over
        // it.
        readTime < 0L -> Start.NotStarted
        // A read time earlier than the server time is raised to it: readTime 90, serverAt 100
        // gives At(100).
        readTime > 0L -> Start.At(maxOf(readTime, serverAt))
        // A room read position of 0 or less counts as absent and anchors nothing.
        roomReadPosition > 0L && serverAt <= roomReadPosition -> Start.At(serverAt)
        direction == MessageDirection.OUTGOING -> Start.NotStarted
        else -> Start.None
    }

    /**
     * The value to record when the [local] start disagrees with [derived]: the local start instant for
     * [Start.At], `0` when the local side has no start but a derived one exists, `null` when both agree.
     */
    fun exception(local: Start, derived: Long?): Long? = when (local) {
        is Start.At -> if (derived != local.ms) local.ms else null
        // NotStarted and None both record 0, so the recorded value does not tell them apart.
        Start.NotStarted -> if (derived != null) 0L else null
        Start.None -> if (derived != null) 0L else null
    }
}
