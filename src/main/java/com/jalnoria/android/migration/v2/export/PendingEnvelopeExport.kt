package com.jalnoria.android.migration.v2.export

import com.jalnoria.android.migration.v2.container.PendingEnvelopeBytes
import com.jalnoria.android.migration.v2.model.NeutralPendingEnvelope
import com.jalnoria.android.migration.v2.model.NeutralRecord
import org.jalnoria.app.database.models.PendingMessageModelNew

/** Picks the undelivered envelopes a device replacement carries over. */
object PendingEnvelopeExport {
    /** Envelopes older than this are no longer worth replaying. */
    private const val MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000

    /** Rows the receiver can replay (an id, a timestamp and bytes), oldest first, none older than [MAX_AGE_MS]. */
    fun select(rows: List<PendingMessageModelNew>, now: Long): List<NeutralRecord.PendingEnvelope> = rows
        .filter { !it.messageId.isNullOrBlank() && it.originalMessageTimeStamp > 0 && it.messageEnvelopBytes.isNotEmpty() }
        .filter { now - it.originalMessageTimeStamp <= MAX_AGE_MS }
        .sortedBy { it.originalMessageTimeStamp }
        .map {
            NeutralRecord.PendingEnvelope(
                NeutralPendingEnvelope(it.messageId!!, it.originalMessageTimeStamp, PendingEnvelopeBytes.encode(it.messageEnvelopBytes)),
            )
        }
}
