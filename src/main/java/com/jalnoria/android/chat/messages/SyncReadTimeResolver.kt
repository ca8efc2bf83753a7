package com.jalnoria.android.chat.messages

/**
 * Resolve the read timestamp for a read sync.
 *
 * Takes min(payloadReadAt, envelopeServerTimestamp) when the payload value is plausible and the
 * server timestamp is set; otherwise returns [fallback].
 */
object SyncReadTimeResolver {
    // Payload read times below this are treated as implausible.
    private const val MIN_PLAUSIBLE_READ_AT_MS = 1_600_000_000_000L

    fun resolveSyncReadAt(payloadReadAt: Long, envelopeServerTimestamp: Long, fallback: Long): Long {
        // A zero or too-small payload time, or a zero server timestamp, gives fallback.
        return if (payloadReadAt >= MIN_PLAUSIBLE_READ_AT_MS && envelopeServerTimestamp > 0L) {
            // For example, payload 1_700_000_000_500 and server 1_700_000_000_000 resolve to
            // 1_700_000_000_000.
            minOf(payloadReadAt, envelopeServerTimestamp)
        } else {
            fallback
        }
    }
}
