package com.jalnoria.android.chat

import org.jalnoria.app.database.models.MessageModel

/** The messages a conversation's list holds now, oldest first. */
interface ChatMessageListBehavior {
    val messageList: List<MessageModel>
}
