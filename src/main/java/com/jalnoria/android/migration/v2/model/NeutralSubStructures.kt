package com.jalnoria.android.migration.v2.model

// ===== Sub-structures =====

const val MENTIONS_ALL_UID = "MENTIONS_ALL"

/** A quoted message, named by its author and sent time. */
data class NeutralQuote(
    val author: String,
    val sentAt: Long,
    val textPreview: String?,
    val attachmentsMeta: List<NeutralAttachmentMeta>,
)

/** Non-blob reference to an attachment. */
data class NeutralAttachmentMeta(val stableId: String, val contentType: String?, val fileName: String?)

/** One forwarded message with its [nested] forwards. */
data class NeutralForward(
    val author: String,
    val sentAt: Long,
    val body: String?,
    val attachmentsMeta: List<NeutralAttachmentMeta>,
    val nested: List<NeutralForward>,
)

/** A message's forward tree. */
data class NeutralForwardContext(val isFromGroup: Boolean, val roots: List<NeutralForward>)

/** One reaction event; [removed] marks a removal. */
data class NeutralReaction(val emoji: String, val fromUid: String, val removed: Boolean, val sentAt: Long)

/** Messages up to [maxServerTime] were read at [readAt]. */
data class NeutralReadPosition(
    val maxServerTime: Long,
    val readAt: Long,
    val minServerTime: Long,
    val minLockHorizon: Long,
)

/** Another participant's read position in a conversation. */
data class NeutralParticipantReadPosition(val uid: String, val readPosition: NeutralReadPosition)
