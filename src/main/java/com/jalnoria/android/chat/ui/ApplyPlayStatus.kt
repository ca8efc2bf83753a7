/*
 * Saves a message's play status to the database, then marks its room as changed.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.jalnoria.android.chat.message.TextChatMessage
import com.tencent.wcdb.winq.Column
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBMessageModel

/**
 * Stores the play status of the message and notifies observers of the room.
 */
suspend fun applyPlayStatus(status: Int, data: TextChatMessage, model: ChatMessageViewModel) {
    // Writes only the playStatus column, and only on the row whose id matches this message.
    getWcdb().message.updateValue(
        status, DBMessageModel.playStatus as Column,
        DBMessageModel.id.eq(data.id)
    )
    // Runs after the write, so observers reacting to this room's MESSAGE change read the new
    // status.
    RoomChangeTracker.trackRoom(model.forWhat.id, RoomChangeType.MESSAGE)
}
