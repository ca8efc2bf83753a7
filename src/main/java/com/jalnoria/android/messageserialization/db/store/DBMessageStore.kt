/*
 * Stores messages in the shared database and keeps each room row's preview text, last active time
 * and send status in line with its messages. New messages create their room through DBRoomStore. A
 * message moves the room's preview only when it is at least as new as the room's last activity.
 * Reactions are matched to messages by room, timestamp and sender. Translations are stored as Gson
 * JSON. Writes to room rows are followed by WCDBUpdateService.notifyRoomTableUpdated.
 */
package com.jalnoria.android.messageserialization.db.store

import com.google.gson.Gson
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.migration.v2.importer.RoomStateRecomputer
import com.jalnoria.android.migration.v2.importer.RoomStateSupport
import com.tencent.wcdb.base.Value
import com.tencent.wcdb.winq.Order
import jalnoria.android.messageserialization.MessageStore
import jalnoria.android.messageserialization.model.Message
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.TranslateData
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.WCDBUpdateService
import org.jalnoria.app.database.deleteMessage
import org.jalnoria.app.database.insertMessage
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.models.DBForwardContextModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBReactionModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.DBSharedContactModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.wcdb

/** [MessageStore] over the message table and its child tables; keeps each room's last activity. */
@Singleton
class DBMessageStore @Inject constructor(private val dbRoomStore: DBRoomStore) : MessageStore {
    /**
     * Used only to turn TranslateData into JSON.
     */
    private val gson = Gson()

    override fun putWhenNonExist(message: Message) {
        // A message id that is already stored changes nothing, including the room row.
        if (wcdb.message.getFirstObject(DBMessageModel.id.eq(message.id)) != null) return
        wcdb.insertMessage(message)
        dbRoomStore.createRoomIfNotExist(message.forWhat)
        // If the room row is still missing after the create, the preview update is skipped.
        val room = dbRoomStore.getRoom(message.forWhat.id) ?: return
        // For example, with a room lastActiveTime of 1000, a message at 1000 updates the room,
        // while one at 900 does so only if the room has no preview yet. In both cases all three
        // columns are taken from this message.
        if (message.systemShowTimestamp >= room.lastActiveTime || room.lastDisplayContent == null) {
            // Reads back the stored row so that displayContentOf sees the same model as any later
            // read. A missing row or null content gives an empty string.
            val content = wcdb.message.getFirstObject(DBMessageModel.id.eq(message.id))?.let { displayContentOf(it) }.orEmpty()
            wcdb.room.updateRow(
                arrayOf(Value(content), Value(message.systemShowTimestamp), Value(message.sendType)),
                arrayOf(DBRoomModel.lastDisplayContent, DBRoomModel.lastActiveTime, DBRoomModel.sendStatus),
                DBRoomModel.roomId.eq(message.forWhat.id),
            )
            WCDBUpdateService.notifyRoomTableUpdated()
        }
    }

    override fun refreshRoomPreview(roomId: String) {
        // Picks the room's newest message by systemShowTimestamp. A room with no messages gets an
        // empty preview. Only the preview text is changed, not the last active time or the send
        // status.
        val latest = wcdb.message.getFirstObject(DBMessageModel.roomId.eq(roomId), DBMessageModel.systemShowTimestamp.order(Order.Desc))
        wcdb.room.updateValue(latest?.let { displayContentOf(it) }.orEmpty(), DBRoomModel.lastDisplayContent, DBRoomModel.roomId.eq(roomId))
        WCDBUpdateService.notifyRoomTableUpdated()
    }

    override fun removeRoomAndMessages(roomId: String) {
        // Each message goes through deleteMessage one at a time, outside a transaction, before the
        // room row is removed.
        wcdb.message.getAllObjects(DBMessageModel.roomId.eq(roomId)).forEach { wcdb.deleteMessage(it) }
        dbRoomStore.removeRoom(roomId)
    }

    override fun updateMessageReaction(roomId: String, reaction: Reaction, reactorId: String?, reactedAt: Long?) {
        // A reaction without a source is dropped. So is one whose target message cannot be found
        // by room, timestamp and sender.
        val source = reaction.source ?: return
        val target = wcdb.message.getFirstObject(
            DBMessageModel.roomId.eq(roomId)
                .and(DBMessageModel.timeStamp.eq(source.timestamp))
                .and(DBMessageModel.fromWho.eq(source.source))
        ) ?: return
        // The reactor is the explicit reactorId if given, else the reaction's uid, else this
        // account's id.
        val uid = reactorId ?: reaction.uid ?: globalServices.myId
        val where = DBReactionModel.messageId.eq(target.id)
            .and(DBReactionModel.emoji.eq(reaction.emoji))
            .and(DBReactionModel.uid.eq(uid))
        // Removing deletes only the row for this message, emoji and user.
        if (reaction.remove) {
            wcdb.reaction.deleteObjects(where)
        } else {
            wcdb.reaction.insertOrReplaceObject(ReactionModel().apply {
                messageId = target.id
                emoji = reaction.emoji
                this.uid = uid
                // The time passed in takes priority over the reaction's own timestamp.
                timeStamp = reactedAt ?: reaction.timeStamp
            })
        }
    }

    override fun updateSendType(roomId: String, messageId: String, sendType: Int) {
        wcdb.message.updateValue(sendType, DBMessageModel.sendType, DBMessageModel.roomId.eq(roomId).and(DBMessageModel.id.eq(messageId)))
        // The room shows the send state of its newest message, as putWhenNonExist sets it.
        val message = wcdb.message.getFirstObject(DBMessageModel.roomId.eq(roomId).and(DBMessageModel.id.eq(messageId)))
        val room = dbRoomStore.getRoom(roomId)
        // The room's status changes only for its newest message. For example, with a room
        // lastActiveTime of 2000, a message at 1500 leaves the room's status unchanged.
        if (message != null && room != null && message.systemShowTimestamp >= room.lastActiveTime) {
            wcdb.room.updateValue(sendType, DBRoomModel.sendStatus, DBRoomModel.roomId.eq(roomId))
        }
        // Notifies listeners and tracks the room even when the room row was left unchanged.
        WCDBUpdateService.notifyRoomTableUpdated()
        RoomChangeTracker.trackRoom(roomId, RoomChangeType.MESSAGE)
    }

    /**
     * No row check: an unknown id updates nothing.
     */
    fun updateMessageTranslateData(roomId: String, messageId: String, data: TranslateData) {
        wcdb.message.updateValue(
            gson.toJson(data), DBMessageModel.translateDataJson,
            DBMessageModel.roomId.eq(roomId).and(DBMessageModel.id.eq(messageId)),
        )
    }

    /** Stores each message's translation, in one transaction. */
    fun updateMessageTranslateDataBatch(roomId: String, data: Map<String, TranslateData>) {
        // The block returns true so the transaction commits.
        wcdb.db.runTransaction {
            data.forEach { (messageId, translateData) -> updateMessageTranslateData(roomId, messageId, translateData) }
            true
        }
    }

    companion object {
        /** What a row or a notification says for stored message [row], by the migration's rule (RoomStateRecomputer). */
        fun displayContentOf(row: MessageModel): String? {
            // A critical alert's text is its call's room id: it shows as the alert text.
            if (row.criticalAlertType != 0) return ResUtils.getString(R.string.chat_list_critical_alert)
            // Counts as forwarded only when a forward context row exists, not just when a key is
            // present.
            val forwarded = RoomStateSupport.forwardContextPk(row)?.let { wcdb.forwardContext.getFirstObject(DBForwardContextModel.databaseId.eq(it)) } != null
            val info = RoomStateSupport.previewInfoOf(
                row, wcdb.attachment.getFirstObject(DBAttachmentModel.messageId.eq(row.id))?.contentType,
                wcdb.sharedContact.getFirstObject(DBSharedContactModel.messageId.eq(row.id)) != null, forwarded,
            )
            return RoomStateRecomputer.displayContent(info, RoomStateRecomputer.PreviewStrings.ResUtilsBacked)
        }
    }
}
