package com.jalnoria.android.chat.message

import com.jalnoria.android.PushMarkAsUnreadSendJobFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.PushSendJob
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.tencent.wcdb.winq.Order
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import javax.inject.Singleton
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb

/**
 * Marks a conversation read (read receipts for what was unread, read position moved to the newest
 * message) or unread (a manual mark that holds until something newer is read), and tells this
 * account's other devices of a manual mark.
 */
@Singleton
class ConversationUnreadMarker @Inject constructor(
    private val dbRoomStore: DBRoomStore,
    @Suppress("UNUSED_PARAMETER") dbMessageStore: DBMessageStore,
    private val readReceiptDispatcher: ReadReceiptDispatcher,
    private val openTracker: ConversationOpenTracker,
    private val jobFactory: PushMarkAsUnreadSendJobFactory,
) {
    suspend fun markAsRead(forWhat: For) {
        val room = dbRoomStore.getRoom(forWhat.id) ?: return
        val latest = wcdb.message.getFirstObject(DBMessageModel.roomId.eq(forWhat.id), DBMessageModel.systemShowTimestamp.order(Order.Desc))
        val position = maxOf(latest?.systemShowTimestamp ?: 0L, room.readPosition)
        readReceiptDispatcher.send(forWhat, position, System.currentTimeMillis())
        dbRoomStore.updateMessageReadPosition(forWhat, position)
        dbRoomStore.updateUnreadState(forWhat.id, unreadMessageNum = 0, markUnreadFlag = 0, markUnreadAt = 0L)
        if (room.markUnreadFlag == 1) addJob(forWhat, 0)
        RoomChangeTracker.trackRoom(forWhat.id, RoomChangeType.REFRESH)
    }

    /** An open conversation is being read, so it is not marked. */
    fun markAsUnread(forWhat: For) {
        if (openTracker.isOpen(forWhat.id)) return
        val room = dbRoomStore.getRoom(forWhat.id) ?: return
        dbRoomStore.updateUnreadState(forWhat.id, room.unreadMessageNum, markUnreadFlag = 1, markUnreadAt = room.readPosition)
        addJob(forWhat, 1)
        RoomChangeTracker.trackRoom(forWhat.id, RoomChangeType.REFRESH)
    }

    private fun addJob(forWhat: For, flag: Int) {
        L.i { "[MarkUnread] room=${forWhat.id} flag=$flag" }
        ApplicationDependencies.getJobManager().add(
            jobFactory.create(PushSendJob.sendParameters("unread_${forWhat.id}"), forWhat.id, forWhat is For.Group, flag)
        )
    }
}
