package com.jalnoria.android.migration.v2.export

/**
 * Expected size of a send: [plaintextBytes] of records, [attachmentBytes] of carried attachments,
 * of which [voiceNoteBytes] are voice notes (always carried, with or without attachments).
 */
data class ExportEstimate(
    val recordCount: Int,
    val plaintextBytes: Long,
    val attachmentBytes: Long,
    val voiceNoteBytes: Long,
) {
    val totalBytes: Long get() = plaintextBytes + attachmentBytes
    val withoutAttachmentsBytes: Long get() = plaintextBytes + voiceNoteBytes

    /** Leaving attachments out only makes a difference when some are not voice notes. */
    val offersAttachmentChoice: Boolean get() = attachmentBytes > voiceNoteBytes
}
