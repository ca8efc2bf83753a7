package com.jalnoria.android.migration.v2.model

// ===== Neutral Representation =====

sealed interface NeutralRecord {
    /**
     * Each variant wraps one neutral value; the interface is sealed, so an exhaustive when must
     * handle all seven.
     */
    data class Identity(val value: NeutralIdentity) : NeutralRecord
    data class PendingEnvelope(val value: NeutralPendingEnvelope) : NeutralRecord
    data class Message(val value: NeutralMessage) : NeutralRecord
    data class Attachment(val value: NeutralAttachment) : NeutralRecord
    data class ConversationLocal(val value: NeutralConversationLocal) : NeutralRecord
    data class GroupKey(val value: NeutralGroupKey) : NeutralRecord
    data class Credential(val value: NeutralCredential) : NeutralRecord
}

/** One chat message; list fields read as empty when absent (see AbsentDefaults). */
data class NeutralMessage(
    val stableId: String,
    val conversationRef: String,
    val roomType: Int,
    val sender: String,
    val direction: MessageDirection,
    val body: String?,
    val sentAt: Long,
    val serverAt: Long,
    val receivedAt: Long?,
    val expireTimer: Int,
    val expireStartedAt: Long?,
    val contentKind: ContentKind,
    val systemType: String?,
    val systemPayload: String?,
    val displayText: String?,
    val confidential: Boolean,
    val quote: NeutralQuote?,
    val forwardContext: NeutralForwardContext?,
    val mentions: List<NeutralMention>,
    val reactions: List<NeutralReaction>,
    val sharedContacts: List<NeutralSharedContact>,
    val attachmentRefs: List<String>,
    val sendState: SendState?,
    val sequenceId: Long?,
    val notifySequenceId: Long?,
    val criticalAlertType: Int?,
    val screenShot: NeutralScreenShot?,
    val recipients: List<String>,
    val platformExtras: Map<String, String>,
)

/** A conversation's local state: pin, own read watermark and ladder, the participants' read positions. */
data class NeutralConversationLocal(
    val conversationRef: String,
    val roomType: Int,
    val pinnedTime: Long?,
    val readPosition: NeutralReadPosition?,
    val readPositions: List<NeutralReadPosition>,
    val participantReadPositions: List<NeutralParticipantReadPosition>,
)

/** A group's key record. */
data class NeutralGroupKey(val groupId: String, val rGroup: String, val keyVersion: Int)

/** The account credential handed over in a credential handoff, stamped with its [handoffId]. */
data class NeutralCredential(
    val account: String,
    val baseAuth: String,
    val microToken: String,
    val signalingKey: String,
    val email: String?,
    val phoneNumber: String?,
    val handoffId: String,
)

/** An undelivered incoming envelope; [messageEnvelopBytes] is base64 (PendingEnvelopeBytes). */
data class NeutralPendingEnvelope(
    val messageId: String,
    val originalMessageTimeStamp: Long,
    val messageEnvelopBytes: String,
)
