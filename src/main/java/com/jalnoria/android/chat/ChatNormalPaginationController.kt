package com.jalnoria.android.chat

import com.jalnoria.android.chat.pagination.ChatMessageWindowSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import jalnoria.android.messageserialization.For
import org.jalnoria.app.database.models.MessageModel

/** Pages one conversation from its newest message backwards through a [ChatMessageWindowSource]. */
class ChatNormalPaginationController @AssistedInject constructor(
    @Assisted private val roomId: For,
    @Assisted private val source: ChatMessageWindowSource,
    private val myId: String,
) : ChatMessageListBehavior {
    @Volatile
    override var messageList: List<MessageModel> = emptyList()
        private set
    private var hasOlder = true

    /** Reloads the newest page, keeping as many rows as the list already shows. */
    fun loadLatest(pageSize: Int = PAGE_SIZE): List<MessageModel> {
        val limit = maxOf(pageSize, messageList.size)
        return source.latest(roomId.id, limit).also {
            messageList = it
            hasOlder = it.size >= limit
        }
    }

    /** Prepends the page before the oldest row; false when there is none. */
    fun loadOlder(pageSize: Int = PAGE_SIZE): Boolean {
        val oldest = messageList.firstOrNull() ?: return false
        if (!hasOlder) return false
        val page = source.before(roomId.id, oldest.systemShowTimestamp, pageSize)
        hasOlder = page.size >= pageSize
        messageList = page + messageList
        return page.isNotEmpty()
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
