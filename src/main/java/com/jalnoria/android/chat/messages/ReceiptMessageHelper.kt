package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.deleteMessage
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBReadInfoModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.ReadInfoModel
import org.jalnoria.app.database.wcdb
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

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

/**
 * Applies a read receipt from [senderId]: records how far the sender has read the conversation
 * (the read info behind "read by"), and deletes this account's confidential messages it read (their rows then show the latest message left).
 */
@Singleton
class ReceiptMessageHelper @Inject constructor(
    private val dbMessageStore: DBMessageStore,
) {
    fun onReceipt(senderId: String, receipt: SignalServiceProtos.ReceiptMessage) {
        val roomId = receipt.readPosition?.groupId ?: senderId
        val position = receipt.readPosition?.maxServerTimestamp?.takeIf { it > 0 } ?: receipt.timestamps.maxOrNull() ?: 0L
        val where = DBReadInfoModel.roomId.eq(roomId).and(DBReadInfoModel.uid.eq(senderId))
        val known = wcdb.readInfo.getFirstObject(where)?.readPosition ?: 0L
        if (position > known) {
            wcdb.readInfo.insertOrReplaceObject(ReadInfoModel().apply { this.roomId = roomId; uid = senderId; readPosition = position })
        }
        if (receipt.mode == SignalServiceProtos.Mode.CONFIDENTIAL) {
            val myId = globalServices.myId
            for (timestamp in receipt.timestamps) {
                val candidates = wcdb.message.getAllObjects(DBMessageModel.timeStamp.eq(timestamp))
                val target = pickConfidentialReceiptTarget(candidates, myId, senderId) { gid ->
                    wcdb.groupMemberContactor.getFirstObject(DBGroupMemberContactorModel.gid.eq(gid).and(DBGroupMemberContactorModel.id.eq(senderId))) != null
                } ?: continue
                L.i { "[Receipt] confidential message read by the recipient, deleted" }
                wcdb.deleteMessage(target)
                dbMessageStore.refreshRoomPreview(target.roomId)
            }
        }
        RoomChangeTracker.trackRoom(roomId, RoomChangeType.REFRESH)
    }
}
