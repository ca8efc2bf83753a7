package com.jalnoria.android.chat.common

import androidx.annotation.MainThread

/** Send state of a message row: still going out, delivered to the server, or failed. */
enum class SendType(val rawValue: Int) {
    Sending(0),
    Sent(1),
    SentFailed(2);

    companion object {
        fun of(rawValue: Int): SendType? = entries.firstOrNull { it.rawValue == rawValue }
    }
}

/** Which conversation is on screen, so incoming messages for it neither notify nor count as unread. */
object SendMessageUtils {
    private var currentChatId: String? = null

    @MainThread
    fun currentChat(): String? = currentChatId

    @MainThread
    fun setCurrentChat(conversationId: String?) {
        currentChatId = conversationId
    }
}
