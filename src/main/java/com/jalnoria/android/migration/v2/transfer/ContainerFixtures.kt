/*
 * Builds a fixed set of neutral records and a byte source that serves the one attachment they
 * reference. The conversation record and every filler message share CONVERSATION_REF. The
 * attachment record and the byte source are linked only through ATTACHMENT_REF. records() always
 * builds the attachment record with the default 7000-byte size, so its declared size matches the
 * served bytes only when attachmentSource keeps that same default.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.AttachmentBytes
import com.jalnoria.android.migration.v2.model.ContentKind
import com.jalnoria.android.migration.v2.model.MessageDirection
import com.jalnoria.android.migration.v2.model.NeutralAttachment
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralMessage
import com.jalnoria.android.migration.v2.model.NeutralRecord
import java.io.ByteArrayInputStream

/**
 * Canned contents for exercising the container path: a conversation, one attachment with
 * non-empty bytes, and filler messages.
 */
object ContainerFixtures {

    /**
     * The conversation record and every filler message use this ref, so all records land in one
     * conversation.
     */
    const val CONVERSATION_REF = "room-i1"
    /**
     * The attachment record uses this as its stableId, and attachmentSource serves bytes only for
     * this exact ref.
     */
    const val ATTACHMENT_REF = "att-i1"

    /** A deterministic, position-dependent attachment body, so truncation, reordering or a
     *  flipped byte all change its checksum. */
    fun attachmentBytes(sizeBytes: Int = 7000): ByteArray =
        ByteArray(sizeBytes) { (it * 29 + 11).toByte() }

    /**
     * The record items: one [NeutralRecord.ConversationLocal], one [NeutralRecord.Attachment],
     * then filler messages up to [recordCount] records (at least 2 records in total).
     */
    fun records(recordCount: Int = 5): List<NeutralRecord> {
        // With records(0) or records(1) you get 2 records. With records(5) you get the
        // conversation, the attachment and three messages, m-0 to m-2.
        val count = recordCount.coerceAtLeast(2)
        // The list is created with capacity for exactly count records: two fixed ones plus count −
        // 2 filler messages.
        return ArrayList<NeutralRecord>(count).apply {
            add(
                NeutralRecord.ConversationLocal(
                    NeutralConversationLocal(
                        conversationRef = CONVERSATION_REF,
                        roomType = 0,
                        pinnedTime = null,
                        readPosition = null,
                        readPositions = emptyList(),
                        participantReadPositions = emptyList(),
                    ),
                ),
            )
            // No size is passed here, so the attachment always declares 7000 bytes, whatever size
            // is later given to attachmentSource.
            add(attachmentRecord())
            // Filler ids come from the loop index, so they are unique within one call. None of
            // them has attachment refs.
            repeat(count - 2) { i -> add(message(id = "m-$i", body = "fake message $i")) }
        }
    }

    /** The byte source serving the attachment body for [ATTACHMENT_REF]. */
    fun attachmentSource(sizeBytes: Int = 7000): AttachmentByteSource = AttachmentByteSource { ref ->
        if (ref == ATTACHMENT_REF) {
            // Each lookup builds a new array and stream, so every caller reads the body from byte
            // zero.
            val bytes = attachmentBytes(sizeBytes)
            // The declared length is taken from the array itself, so it always equals the bytes
            // the stream yields.
            AttachmentBytes(bytes.size.toLong(), ByteArrayInputStream(bytes))
        } else {
            // Any other ref, including a different case or spacing, yields no bytes.
            null
        }
    }

    private fun attachmentRecord(sizeBytes: Int = 7000) = NeutralRecord.Attachment(
        NeutralAttachment(
            stableId = ATTACHMENT_REF,
            messageRef = "m-img",
            contentType = "image/jpeg",
            size = sizeBytes.toLong(),
            width = 320,
            height = 240,
            durationMs = 0,
            fileName = "photo.jpg",
            ownerSentAt = 12_345L,
            encryptionKey = "a2V5",
            digestBase64 = "ZGln",
        ),
    )

    /**
     * Only the id and body vary between messages. The timestamps are fixed and increase from sent
     * to received to server.
     */
    private fun message(id: String, body: String) = NeutralRecord.Message(
        NeutralMessage(
            stableId = id,
            conversationRef = CONVERSATION_REF,
            roomType = 0,
            direction = MessageDirection.INCOMING,
            sender = "u-self",
            body = body,
            sentAt = 1_000L,
            receivedAt = 1_010L,
            serverAt = 1_020L,
            sendState = null,
            expireTimer = 1_030,
            expireStartedAt = null,
            contentKind = ContentKind.TEXT,
            systemType = null,
            systemPayload = null,
            displayText = null,
            confidential = false,
            quote = null,
            forwardContext = null,
            mentions = emptyList(),
            reactions = emptyList(),
            sharedContacts = emptyList(),
            attachmentRefs = emptyList(),
            sequenceId = null,
            notifySequenceId = null,
            criticalAlertType = null,
            screenShot = null,
            recipients = emptyList(),
            platformExtras = emptyMap(),
        ),
    )
}
