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
