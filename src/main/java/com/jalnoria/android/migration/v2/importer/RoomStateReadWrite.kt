package com.jalnoria.android.migration.v2.importer

/** What the room-state recompute reads from and writes to an import target (staging or live database). */
interface RoomStateReadWrite {
    fun roomIdsWithMessages(): List<String>

    fun roomReadPosition(roomId: String): Long

    fun latestMessagePreviewInfo(roomId: String): LatestMessagePreviewInfo?

    fun unreadMessageIds(roomId: String, readPosition: Long, selfUid: String): List<String>

    fun mentionUidsForMessages(messageIds: List<String>, selfUid: String): List<String>

    fun hasFailedOutgoingMessage(roomId: String): Boolean

    fun hasCriticalAlert(messageIds: List<String>): Boolean

    fun updateRoomDerivedState(roomId: String, state: RoomDerivedState)
}

/** The room's latest message, as far as the chat list preview needs it. */
data class LatestMessagePreviewInfo(
    val messageId: String,
    val messageType: Int,
    val messageMode: Int,
    val messageText: String?,
    val messageTime: Long,
    val attachmentContentType: String?,
    val hasSharedContact: Boolean,
    val hasForwardContext: Boolean,
    val notifyShowContent: String?,
    val notifyActionType: Int?,
)

/** The six room columns derived from the imported messages. */
data class RoomDerivedState(
    val lastDisplayContent: String?,
    val lastActiveTime: Long,
    val unreadMessageNum: Int,
    val mentionType: Int,
    val sendStatus: Int,
    val criticalAlertType: Int,
)
