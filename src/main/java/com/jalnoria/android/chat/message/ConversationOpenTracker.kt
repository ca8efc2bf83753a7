package com.jalnoria.android.chat.message

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** Which conversations are open on screen now (a conversation may be open in more than one page). */
@Singleton
class ConversationOpenTracker @Inject constructor() {
    private val open = ConcurrentHashMap<String, Int>()

    fun onOpened(conversationId: String) {
        open.merge(conversationId, 1, Int::plus)
    }

    fun onClosed(conversationId: String) {
        open.computeIfPresent(conversationId) { _, count -> (count - 1).takeIf { it > 0 } }
    }

    fun isOpen(conversationId: String): Boolean = open.containsKey(conversationId)
}
