/*
 * Maps the WcdbWriteTarget operations onto the tables of one WCDB handle, so callers write models
 * and read room state without using WCDB directly. Id-returning inserts hand back the model's own
 * databaseId after the write, and three writes use insert-or-replace so a row with a conflicting
 * key is overwritten. Most room-state queries load whole tables and pass them, with the room or
 * message ids, to RoomStateSupport. Two of them narrow the rows with a SQL condition first.
 * updateRoomDerivedState writes the computed values back onto the room row.
 */
package com.jalnoria.android.migration.v2.importer

import com.tencent.wcdb.base.Value
import com.tencent.wcdb.winq.Column
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.AttachmentModel
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.ForwardContextModel
import org.jalnoria.app.database.models.ForwardModel
import org.jalnoria.app.database.models.GroupCryptoKeysModel
import org.jalnoria.app.database.models.MentionModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.PendingMessageModelNew
import org.jalnoria.app.database.models.QuoteModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.models.ReadInfoModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.models.SharedContactModel
import org.jalnoria.app.database.models.SharedContactPhoneModel

/** Forwards every write and room-state query to the tables of the given [WCDB] handle. */
class WcdbWriteTargetImpl(
    private val target: WCDB,
) : WcdbWriteTarget {

    /**
     * Runs block through runRollingBack on target.db, so an Exception from block rolls the
     * transaction back; if the transaction then raises a WCDBException, the block's own exception
     * is rethrown instead.
     */
    override fun runInTransaction(block: () -> Unit) {
        target.db.runRollingBack(block)
    }

    /**
     * Returns the model's databaseId as read after insertObject, converted to Long; the
     * forward-context, forward and shared-contact inserts follow the same pattern.
     */
    override fun insertQuote(model: QuoteModel): Long {
        target.quote.insertObject(model)
        return model.databaseId.toLong()
    }
    override fun insertForwardContext(model: ForwardContextModel): Long {
        target.forwardContext.insertObject(model)
        return model.databaseId
    }
    override fun insertForward(model: ForwardModel): Long {
        target.forward.insertObject(model)
        return model.databaseId
    }
    /**
     * These four inserts return nothing, so callers get no id back for messages, attachments,
     * mentions or reactions.
     */
    override fun insertMessage(model: MessageModel) { target.message.insertObject(model) }
    override fun insertAttachment(model: AttachmentModel) { target.attachment.insertObject(model) }
    override fun insertMention(model: MentionModel) { target.mention.insertObject(model) }
    override fun insertReaction(model: ReactionModel) { target.reaction.insertObject(model) }
    override fun insertSharedContact(model: SharedContactModel): Long {
        target.sharedContact.insertObject(model)
        return model.databaseId.toLong()
    }
    override fun insertSharedContactPhone(model: SharedContactPhoneModel) {
        target.sharedContactPhone.insertObject(model)
    }
    /**
     * Writes with plain insertObject, whereas the next three writes use insertOrReplaceObject and
     * replace any row with a conflicting key.
     */
    override fun upsertRoom(model: RoomModel) { target.room.insertObject(model) }
    override fun insertReadInfo(model: ReadInfoModel) { target.readInfo.insertOrReplaceObject(model) }
    override fun insertGroupKey(model: GroupCryptoKeysModel) {
        target.groupCryptoKeys.insertOrReplaceObject(model)
    }
    override fun insertPendingEnvelope(model: PendingMessageModelNew) {
        target.pendingMessageNew.insertOrReplaceObject(model)
    }

    /**
     * Example: with maxServerTime 500, an unread incoming row at 500 gets readAt and a row at 501
     * does not; rows already read keep their earlier readTime, and rows sent by selfUid are never
     * touched.
     */
    override fun markReadUpTo(roomId: String, maxServerTime: Long, readAt: Long, selfUid: String) {
        // Only mark incoming, still-unread rows whose `systemShowTimestamp <= maxServerTime`.
        target.message.updateValue(
            readAt,
            DBMessageModel.readTime,
            DBMessageModel.roomId.eq(roomId)
                .and(DBMessageModel.readTime.eq(0L))
                .and(DBMessageModel.fromWho.notEq(selfUid))
                .and(DBMessageModel.systemShowTimestamp.le(maxServerTime)),
        )
    }

    /**
     * Sets status to 0 on rows whose id equals attachmentId; an id that matches no row changes
     * nothing.
     */
    override fun markAttachmentBytesAbsent(attachmentId: String) {
        target.attachment.updateValue(0, DBAttachmentModel.status, DBAttachmentModel.id.eq(attachmentId))
    }

    /**
     * Loads every message row and leaves deriving the room ids to RoomStateSupport in memory.
     */
    override fun roomIdsWithMessages(): List<String> =
        RoomStateSupport.roomIdsWithMessages(target.message.allObjects)

    /**
     * A room with no row in the room table reads as position 0, the same as a stored 0.
     */
    override fun roomReadPosition(roomId: String): Long =
        target.room.getFirstObject(DBRoomModel.roomId.eq(roomId))?.readPosition ?: 0L

    /**
     * Reads four whole tables and passes them with roomId to RoomStateSupport, so the cost grows
     * with total table size rather than with this room's rows.
     */
    override fun latestMessagePreviewInfo(roomId: String): LatestMessagePreviewInfo? =
        RoomStateSupport.latestMessagePreviewInfo(
            roomId = roomId,
            messages = target.message.allObjects,
            attachments = target.attachment.allObjects,
            sharedContacts = target.sharedContact.allObjects,
            forwardContexts = target.forwardContext.allObjects,
        )

    /**
     * readPosition and selfUid are forwarded together with every message row; no SQL condition
     * narrows the rows first.
     */
    override fun unreadMessageIds(roomId: String, readPosition: Long, selfUid: String): List<String> =
        RoomStateSupport.unreadMessageIds(roomId, readPosition, selfUid, target.message.allObjects)

    override fun mentionUidsForMessages(messageIds: List<String>, selfUid: String): List<String> =
        RoomStateSupport.mentionUidsForMessages(messageIds, selfUid, target.mention.allObjects)

    /**
     * Unlike the whole-table queries, this one narrows to the room's messages in SQL before
     * RoomStateSupport checks them.
     */
    override fun hasFailedOutgoingMessage(roomId: String): Boolean =
        RoomStateSupport.hasFailedOutgoingMessage(
            roomId,
            target.message.getAllObjects(DBMessageModel.roomId.eq(roomId)),
        )

    /**
     * Only rows with criticalAlertType 1 are loaded and handed over with messageIds; the query
     * runs even when messageIds is empty.
     */
    override fun hasCriticalAlert(messageIds: List<String>): Boolean =
        RoomStateSupport.hasCriticalAlert(
            messageIds,
            target.message.getAllObjects(DBMessageModel.criticalAlertType.eq(1)),
        )

    /**
     * Values and columns pair by position, so reordering one array without the other writes a
     * value into the wrong column; a roomId with no room row updates nothing.
     */
    override fun updateRoomDerivedState(roomId: String, state: RoomDerivedState) {
        // Overwrite the six derived columns in one `updateRow`.
        target.room.updateRow(
            arrayOf(
                Value(state.lastDisplayContent),
                Value(state.lastActiveTime),
                Value(state.unreadMessageNum),
                Value(state.mentionType),
                Value(state.sendStatus),
                Value(state.criticalAlertType),
            ),
            arrayOf<Column>(
                DBRoomModel.lastDisplayContent,
                DBRoomModel.lastActiveTime,
                DBRoomModel.unreadMessageNum,
                DBRoomModel.mentionType,
                DBRoomModel.sendStatus,
                DBRoomModel.criticalAlertType,
            ),
            DBRoomModel.roomId.eq(roomId),
        )
    }
}
