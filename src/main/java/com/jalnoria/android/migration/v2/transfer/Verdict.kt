package com.jalnoria.android.migration.v2.transfer

/**
 * The receiver's ruling on whether the restore happened, as reported by the new device.
 */
sealed interface Verdict {
    data object Succeeded : Verdict

    /** The receiver reported a terminal other than success. */
    data class Ended(
        val terminal: String, // "failed" | "cancelled"
    ) : Verdict

    /** Indeterminate: no verdict could be learned. */
    data class Unknown(
        val reason: Reason,
    ) : Verdict {
        /**
         * A single probe that finds no terminal also reports TIMED_OUT; a null status or a missing
         * token reports SESSION_UNKNOWN.
         */
        enum class Reason { TIMED_OUT, SESSION_UNKNOWN, UNREACHABLE, UNRECOGNIZED_TERMINAL }
    }
}
