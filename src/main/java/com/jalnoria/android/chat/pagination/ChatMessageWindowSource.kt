package com.jalnoria.android.chat.pagination

import com.tencent.wcdb.winq.Order
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.MessageModel

/** Reads a conversation's messages a page at a time; each page comes oldest first. */
interface ChatMessageWindowSource {
    fun latest(roomId: String, limit: Int): List<MessageModel>
    fun before(roomId: String, systemShowTimestamp: Long, limit: Int): List<MessageModel>
}

/** The message table as a [ChatMessageWindowSource]. */
class WcdbMessageWindowSource(private val wcdb: WCDB) : ChatMessageWindowSource {
    override fun latest(roomId: String, limit: Int): List<MessageModel> =
        wcdb.message.getAllObjects(DBMessageModel.roomId.eq(roomId), DBMessageModel.systemShowTimestamp.order(Order.Desc), limit.toLong()).reversed()

    override fun before(roomId: String, systemShowTimestamp: Long, limit: Int): List<MessageModel> =
        wcdb.message.getAllObjects(
            DBMessageModel.roomId.eq(roomId).and(DBMessageModel.systemShowTimestamp.lt(systemShowTimestamp)),
            DBMessageModel.systemShowTimestamp.order(Order.Desc), limit.toLong(),
        ).reversed()
}

/** What asked the list for another page. */
enum class PageLoadTrigger { IDLE }
