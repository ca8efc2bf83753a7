/*
 * Reads and writes room rows in the shared database. Room rows are created on demand, and most
 * setters funnel through the private update, which writes the columns and then calls
 * notifyRoomTableUpdated. Some setters create the room first, while others silently do nothing for
 * a room that does not exist. Clearing the unread count also clears the mention mark.
 */
package com.jalnoria.android.messageserialization.db.store

import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.tencent.wcdb.base.Value
import com.tencent.wcdb.winq.Column
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.RoomStore
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.WCDBUpdateService
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.updateRoomNameAndAvatar
import org.jalnoria.app.database.wcdb

/** [RoomStore] over the room table; every write tells [WCDBUpdateService]. */
@Singleton
class DBRoomStore @Inject constructor(
    private val messageNotificationUtil: IMessageNotificationUtil,
) : RoomStore {

    /**
     * Null when no row has this id.
     */
    fun getRoom(roomId: String): RoomModel? = wcdb.room.getFirstObject(DBRoomModel.roomId.eq(roomId))

    fun getRoom(forWhat: For): RoomModel? = getRoom(forWhat.id)

    /** Opens the room, named after its group or contact when that is stored already. */
    override fun createRoomIfNotExist(forWhat: For) {
        // A room that already exists keeps its type and name.
        if (getRoom(forWhat.id) != null) return
        val room = RoomModel().apply {
            roomId = forWhat.id
            roomType = forWhat.typeValue
        }
        wcdb.room.insertOrIgnoreObject(room)
        // Runs after the insert, so a name or avatar is filled in only when the group or contact
        // is already stored.
        updateRoomNameAndAvatar(room)
        WCDBUpdateService.notifyRoomTableUpdated()
    }

    /** Gives group [gid], which the account is in, its chat-list row, active from [activeAt], unless it has one. */
    fun openGroupRoom(gid: String, activeAt: Long) {
        // An existing room returns early, so its last active time is not overwritten.
        if (getRoom(gid) != null) return
        createRoomIfNotExist(For.Group(gid))
        // This write sends no notification of its own. The one from createRoomIfNotExist fires
        // before the time is set, and trackRoom follows afterwards.
        wcdb.room.updateValue(activeAt, DBRoomModel.lastActiveTime, DBRoomModel.roomId.eq(gid))
        RoomChangeTracker.trackRoom(gid, RoomChangeType.REFRESH)
    }

    override fun updatePinnedTime(forWhat: For, pinnedTime: Long?) {
        // Ensures a row exists; otherwise the update would match nothing.
        createRoomIfNotExist(forWhat)
        update(forWhat.id, arrayOf(DBRoomModel.pinnedTime), arrayOf(pinnedTime))
    }

    /**
     * A missing room reads as position 0.
     */
    override fun getMessageReadPosition(forWhat: For): Long = getRoom(forWhat.id)?.readPosition ?: 0L

    fun updateMessageReadPosition(forWhat: For, readPosition: Long) {
        createRoomIfNotExist(forWhat)
        update(forWhat.id, arrayOf(DBRoomModel.readPosition), arrayOf(readPosition))
    }

    /**
     * A count of 0 makes a second update that sets the mention mark to 0, which sends two
     * notifications.
     */
    fun updateUnreadState(roomId: String, unreadMessageNum: Int, markUnreadFlag: Int, markUnreadAt: Long) =
        update(roomId, arrayOf(DBRoomModel.unreadMessageNum, DBRoomModel.markUnreadFlag, DBRoomModel.markUnreadAt), arrayOf(unreadMessageNum, markUnreadFlag, markUnreadAt))
            .also { if (unreadMessageNum == 0) updateMentionType(roomId, 0) }

    /** The chat list's "@" mark: 2 this account was mentioned, 1 all were, 0 none (cleared with the unread count). */
    fun updateMentionType(roomId: String, type: Int) = update(roomId, arrayOf(DBRoomModel.mentionType), arrayOf(type))

    fun updateCriticalAlertType(roomId: String, type: Int) = update(roomId, arrayOf(DBRoomModel.criticalAlertType), arrayOf(type))

    /** The room's translate setting (0 off, 1 Chinese, 2 English). */
    fun getTranslateSetting(roomId: String): Int = getRoom(roomId)?.translateSetting ?: 0

    /**
     * Does not create the room, so an unknown id changes nothing.
     */
    fun updateTranslateSetting(roomId: String, value: Int) {
        update(roomId, arrayOf(DBRoomModel.translateSetting), arrayOf(value))
    }

    /** The room's Save to Photos: always (1), never (0) or the account's default (null). */
    fun updateSaveToPhotos(roomId: String, value: Int?) = update(roomId, arrayOf(DBRoomModel.saveToPhotos), arrayOf(value))

    /** The translate settings in force in any room (each once, off left out). */
    val activeTranslateTargets: List<Int>
        get() = wcdb.room.getAllObjects(DBRoomModel.translateSetting.gt(0)).mapNotNull { it.translateSetting }.distinct()

    /** Writes the settings that are not null; the others keep their stored values. */
    fun updateConversationSettings(
        conversationId: String,
        muteStatus: Int? = null,
        blockStatus: Int? = null,
        confidentialMode: Int? = null,
        messageExpiry: Long? = null,
        messageClearAnchor: Long? = null,
        conversationConfigVersion: Int? = null,
        allowMentionMe: Boolean? = null,
        allowMentionAll: Boolean? = null,
        allowGroupCall: Boolean? = null,
    ) {
        // For example, passing only muteStatus = 1 and messageExpiry = 3600 writes those two
        // columns. This method cannot set a column to null.
        val changes = listOf<Pair<Column, Any?>>(
            DBRoomModel.muteStatus to muteStatus,
            DBRoomModel.blockStatus to blockStatus,
            DBRoomModel.confidentialMode to confidentialMode,
            DBRoomModel.messageExpiry to messageExpiry,
            DBRoomModel.messageClearAnchor to messageClearAnchor,
            DBRoomModel.conversationConfigVersion to conversationConfigVersion,
            DBRoomModel.allowMentionMe to allowMentionMe,
            DBRoomModel.allowMentionAll to allowMentionAll,
            DBRoomModel.allowGroupCall to allowGroupCall,
        ).filter { it.second != null }
        // With nothing to write, it neither updates nor notifies.
        if (changes.isEmpty()) return
        update(conversationId, changes.map { it.first }.toTypedArray(), changes.map { it.second }.toTypedArray())
    }

    fun removeRoom(roomId: String) {
        // Removes only the room row. Messages are deleted separately, as removeRoomAndMessages
        // does before calling this.
        wcdb.room.deleteObjects(DBRoomModel.roomId.eq(roomId))
        WCDBUpdateService.notifyRoomTableUpdated()
    }

    private fun update(roomId: String, columns: Array<Column>, values: Array<Any?>) {
        // Columns and values are paired by position, so both arrays must have the same order and
        // length.
        wcdb.room.updateRow(values.map { Value.of(it) }.toTypedArray(), columns, DBRoomModel.roomId.eq(roomId))
        WCDBUpdateService.notifyRoomTableUpdated()
    }
}
