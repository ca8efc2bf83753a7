package jalnoria.android.messageserialization.model

/** How far the user has read a conversation ([sessionId] is the group id, null for a one-to-one chat). */
class ReadPosition(
    var sessionId: String?,
    var readAt: Long,
    var lastDisplayPositionId: Long,
    var lastReadNotifySequenceId: Long,
    var lastReadMessageSequenceId: Long,
)
