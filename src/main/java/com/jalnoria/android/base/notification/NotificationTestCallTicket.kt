/*
 * Serializes a test-call ticket to a version-tagged, pipe-separated string and parses it back.
 * decode returns null for any malformed field. isValidAt accepts a time only inside the inclusive
 * posted-to-expiry window.
 */
package com.jalnoria.android.base.notification

import java.util.UUID

data class NotificationTestCallTicket(
    val runId: String,
    val postedAt: Long,
    val fingerprint: String,
    val expiresAt: Long,
    val status: Status = Status.PENDING,
) {
    enum class Status { PENDING, TIMEOUT, SHOWN }

    fun encode(): String = listOf("1", runId, postedAt, fingerprint, expiresAt, status.name).joinToString("|")

    fun isValidAt(nowMs: Long): Boolean = nowMs in postedAt..expiresAt

    companion object {
        const val LIFETIME_MS = 60_000L
        private const val MAX_SIZE = 2048

        fun decode(raw: String?): NotificationTestCallTicket? {
            if (raw == null || raw.length > MAX_SIZE) return null
            val p = raw.split('|')
            if (p.size != 6 || p[0] != "1" || !validNotificationTestId(p[1])) return null
            val posted = p[2].toLongOrNull()?.takeIf { it > 0 } ?: return null
            val fingerprint = p[3].ifEmpty { return null }
            // Expiry must come after posting and at most LIFETIME_MS later, e.g. posted 1000
            // allows expiry 1001 through 61000.
            val expiry = p[4].toLongOrNull()?.takeIf { it > posted && it - posted <= LIFETIME_MS } ?: return null
            val status = Status.entries.firstOrNull { it.name == p[5] } ?: return null
            return NotificationTestCallTicket(p[1], posted, fingerprint, expiry, status)
        }
    }
}

/**
 * True only for text that comes back unchanged through UUID.fromString and toString; any parse
 * exception yields false.
 */
fun validNotificationTestId(value: String): Boolean = runCatching { UUID.fromString(value).toString() == value }.getOrDefault(false)
