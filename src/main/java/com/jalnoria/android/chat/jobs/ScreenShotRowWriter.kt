/*
 * Keeps the local database row of a screenshot notice in step with its send job. insertPending
 * stores the row, markSent stores it if needed and then overwrites its send fields, and withdraw
 * removes it; markSent and withdraw then report a MESSAGE change for the notice's room.
 */
package com.jalnoria.android.chat.jobs

import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.tencent.wcdb.base.Value

import jalnoria.android.messageserialization.MessageStore
import jalnoria.android.messageserialization.model.TextMessage

import javax.inject.Inject

import org.jalnoria.app.database.delete
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBMessageModel

/** Writes the local row of a screenshot notice. */
class ScreenShotRowWriter @Inject constructor(private val messageStore: MessageStore) {

    /** Persists the local row if it does not exist yet. */
    fun insertPending(message: TextMessage) {
        messageStore.putWhenNonExist(message)
    }

    fun markSent(message: TextMessage) {
        // Storing first means the update below has a row to match even if insertPending never ran.
        messageStore.putWhenNonExist(message)
        // Values pair with columns by position, so readTime also gets systemShowTimestamp.
        getWcdb().message.updateRow(
            arrayOf(
                Value(message.systemShowTimestamp),
                Value(message.notifySequenceId),
                Value(message.sequenceId),
                Value(message.sendType),
                Value(message.systemShowTimestamp)
            ),
            arrayOf(
                DBMessageModel.systemShowTimestamp,
                DBMessageModel.notifySequenceId,
                DBMessageModel.sequenceId,
                DBMessageModel.sendType,
                DBMessageModel.readTime
            ),
            DBMessageModel.id.eq(message.id)
        )
        RoomChangeTracker.trackRoom(message.forWhat.id, RoomChangeType.MESSAGE)
    }

    /** Deletes the local row of the notice, if present. */
    fun withdraw(message: TextMessage) {
        // With no row, getFirstObject yields null and nothing is deleted, but the room change is
        // still reported.
        getWcdb().message.getFirstObject(DBMessageModel.id.eq(message.id))?.let { delete(it) }
        RoomChangeTracker.trackRoom(message.forWhat.id, RoomChangeType.MESSAGE)
    }
}
