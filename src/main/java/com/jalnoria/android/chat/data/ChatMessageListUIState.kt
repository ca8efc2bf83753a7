package com.jalnoria.android.chat.data

import com.jalnoria.android.chat.message.ChatMessage

/**
 * What the message list shows: the rows oldest first, and where to scroll after they are shown
 * ([scrollToBottom] for a new own message or the first load, [jumpToMessageId] for a quote or
 * mention jump).
 */
data class ChatMessageListUIState(
    val messages: List<ChatMessage> = emptyList(),
    val scrollToBottom: Boolean = false,
    val jumpToMessageId: String? = null,
)
