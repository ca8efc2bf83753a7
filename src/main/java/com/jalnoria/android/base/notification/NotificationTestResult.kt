package com.jalnoria.android.base.notification

/**
 * One stored verification record for a single [NotificationTestKind]: what the
 * device did, when, and the build + platform-state fingerprint it ran against.
 *
 * Validity requires fingerprint equality (see [NotificationTestFingerprint]) and an
 * age within [MAX_AGE_MS].
 *
 * A stored value that fails to parse, or is blank / has a non-positive timestamp /
 * an empty fingerprint, decodes to null — i.e. "never verified".
 */
data class NotificationTestResult(
    val outcome: NotificationTestOutcome,
    val epochMs: Long,
    val fingerprint: String,
) {

    /** Persisted as `"<code>|<epochMs>|<fingerprint>"`, e.g. `"ok|1716200000000|a1b2c3d4"`. */
    fun encode(): String =
        "${outcome.code}$SEPARATOR$epochMs$SEPARATOR$fingerprint"

    /**
     * Valid only while it was verified against the current fingerprint and is no older
     * than [MAX_AGE_MS]. A record dated after [nowMs] is not valid.
     */
    fun isValid(currentFingerprint: String, nowMs: Long): Boolean =
        fingerprint == currentFingerprint && nowMs - epochMs in 0L..MAX_AGE_MS

    companion object {
        private const val SEPARATOR = '|'
        private const val PARTS = 3

        /** Upper age limit of a stored result: 30 days. */
        val MAX_AGE_MS: Long = 30L * 24 * 60 * 60 * 1000

        /** Parses a stored value, or null when it is missing, blank, or malformed. */
        fun decode(raw: String?): NotificationTestResult? {
            // Null, empty or whitespace-only input returns null before splitting.
            val parts = raw?.takeIf { it.isNotBlank() }?.split(SEPARATOR) ?: return null
            // "ok|1716200000000|a1b2c3d4" splits into exactly three fields; a fingerprint
            // containing '|' gives four and is rejected.
            if (parts.size != PARTS) return null
            // An unknown code rejects the whole record rather than falling back to some outcome.
            val outcome = NotificationTestOutcome.entries.find { it.code == parts[0] } ?: return null
            // Zero, negative or non-numeric timestamps are rejected. MAX_AGE_MS is 30 days, which
            // is 2,592,000,000 ms.
            val epochMs = parts[1].toLongOrNull()?.takeIf { it > 0L } ?: return null
            val fingerprint = parts[2].takeIf { it.isNotEmpty() } ?: return null
            return NotificationTestResult(outcome, epochMs, fingerprint)
        }
    }
}
