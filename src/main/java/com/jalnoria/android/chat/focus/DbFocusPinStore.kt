package com.jalnoria.android.chat.focus

import com.jalnoria.android.chat.recent.FocusChatRooms
import com.tencent.wcdb.base.Value
import com.tencent.wcdb.winq.Column
import javax.inject.Inject
import org.jalnoria.app.database.WCDBUpdateService
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.updateRoomNameAndAvatar
import org.jalnoria.app.database.wcdb

/**
 * [FocusPinStore] over the room table: `pinnedTime` is the pin, `focusPin` the Focus mark. A room is
 * visible when the chat list shows it (a name and a last active time); [focusChatRooms] reads the
 * same rows for the list's synthesized focus row.
 */
class DbFocusPinStore @Inject constructor(
    @Suppress("unused") private val focusChatRooms: FocusChatRooms,
) : FocusPinStore {

    override fun writePin(gid: String, pinnedTime: Long?, focusPin: Int) =
        update(gid, arrayOf(DBRoomModel.pinnedTime, DBRoomModel.focusPin), arrayOf(pinnedTime, focusPin))

    override fun writeMark(gid: String, focusPin: Int) =
        update(gid, arrayOf(DBRoomModel.focusPin), arrayOf(focusPin))

    override fun ensureVisibleRoom(gid: String, now: Long) {
        val room = room(gid) ?: RoomModel().apply {
            roomId = gid
            roomType = 1
            wcdb.room.insertOrIgnoreObject(this)
        }
        if (room.roomName.isNullOrEmpty()) updateRoomNameAndAvatar(room)
        // Each write above notifies; a room already shown is left unchanged and unannounced, as a notice
        // would start the pin pass that called this again.
        if (room.lastActiveTime == 0L) update(gid, arrayOf(DBRoomModel.lastActiveTime), arrayOf(now))
    }

    override fun pinState(gid: String): FocusPinState? = room(gid)?.let {
        FocusPinState(it.pinnedTime != null, it.focusPin, !it.roomName.isNullOrEmpty() && it.lastActiveTime != 0L)
    }

    override fun ownedRooms(): Map<String, Int> =
        wcdb.room.getAllObjects(DBRoomModel.focusPin.notEq(0)).associate { it.roomId to it.focusPin }

    private fun room(gid: String): RoomModel? = wcdb.room.getFirstObject(DBRoomModel.roomId.eq(gid))

    private fun update(gid: String, columns: Array<Column>, values: Array<Any?>) {
        wcdb.room.updateRow(values.map { Value.of(it) }.toTypedArray(), columns, DBRoomModel.roomId.eq(gid))
        WCDBUpdateService.notifyRoomTableUpdated()
    }
}
