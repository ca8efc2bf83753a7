/*
 * Immutable value for one attachment row in the migration model, tied to a message through
 * messageRef. Owner defaults to MESSAGE, and ownerAuthor and ownerSentAt default to null.
 */
package com.jalnoria.android.migration.v2.model

data class NeutralAttachment(
    val stableId: String,
    val messageRef: String,
    val contentType: String?,
    val size: Long,
    val width: Int?,
    val height: Int?,
    val durationMs: Long?,
    val flags: Int = 0,
    val amplitudes: String? = null,
    val fileName: String?,
    val serverAttachmentId: Long? = null,
    val encryptionKey: String? = null,
    val digestBase64: String? = null,
    val pointerOnly: Boolean = false,
    val owner: AttachmentOwner = AttachmentOwner.MESSAGE,
    val ownerAuthor: String? = null,
    val ownerSentAt: Long? = null,
)
