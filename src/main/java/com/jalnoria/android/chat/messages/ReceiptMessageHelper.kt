package com.jalnoria.android.chat.messages

import org.jalnoria.app.database.models.MessageModel

private const val ROOM_TYPE_ONE_TO_ONE = 0
private const val ROOM_TYPE_GROUP = 1

/**
 * Pick the first row in [candidates] that a receipt from [senderId] should apply to.
 *
 * Eligible = sent by us ([myId]), mode 1, and conversation-consistent with the receipt
 * sender: one-to-one ↔ same room, group ↔ [isSenderInGroup].
 */
fun pickConfidentialReceiptTarget(
    candidates: List<MessageModel>,
    myId: String,
    senderId: String,
    isSenderInGroup: (groupId: String) -> Boolean,
): MessageModel? = candidates.firstOrNull { m ->
    if (m.fromWho != myId) return@firstOrNull false
    if (m.mode != 1) return@firstOrNull false
    when (m.roomType) {
        // A one-to-one row matches only when its room id equals the receipt sender.
        ROOM_TYPE_ONE_TO_ONE -> m.roomId == senderId
        // A null roomId never matches a group receipt.
        ROOM_TYPE_GROUP -> m.roomId?.let(isSenderInGroup) ?: false
        else -> false
    }
}
