package com.jalnoria.android.base.utils.pane

/**
 * Process-local record of conversations that were removed during this session, so surfaces
 * that hold their own pages can skip them.
 */
object RemovedConversations {

    /**
     * Insertion-ordered, so snapshot lists ids in the order first added. A duplicate add changes
     * nothing.
     */
    private val ids = LinkedHashSet<String>()

    fun add(conversationId: String) {
        ids.add(conversationId)
    }

    fun contains(conversationId: String): Boolean = ids.contains(conversationId)

    fun snapshot(): List<String> = ids.toList()

    /** Reverses an earlier [add]. */
    fun remove(conversationId: String) {
        ids.remove(conversationId)
    }
}
