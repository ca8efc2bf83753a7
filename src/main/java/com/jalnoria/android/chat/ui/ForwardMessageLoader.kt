/*
 * Looks up the stored message whose id equals the given text message's id and returns it as a
 * one-item list, or an empty list when no row matches.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.message.TextChatMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.wcdb

internal object ForwardMessageLoader {
    fun load(messageToForward: TextChatMessage): List<MessageModel> {
        val messageModel = wcdb.message.getFirstObject(DBMessageModel.id.eq(messageToForward.id))
        val forwardList = messageModel?.let { listOf(it) }
        return forwardList ?: emptyList()
    }
}
