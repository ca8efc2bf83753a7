package com.jalnoria.android.chat.util

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** The lines already shown in each conversation's notification, so a new message adds to them. */
@Singleton
class NotificationCacheManager @Inject constructor() {

    data class Line(val sender: String, val text: CharSequence, val timestamp: Long)

    private val lines = ConcurrentHashMap<String, MutableList<Line>>()

    fun add(conversationId: String, line: Line): List<Line> {
        val list = lines.getOrPut(conversationId) { mutableListOf() }
        synchronized(list) {
            list.add(line)
            while (list.size > MAX_LINES) list.removeAt(0)
            return list.toList()
        }
    }

    /** Drops the line of the message sent at [timestamp]; the lines left, or null when there was no such line. */
    fun remove(conversationId: String, timestamp: Long): List<Line>? {
        val list = lines[conversationId] ?: return null
        synchronized(list) {
            return if (list.removeAll { it.timestamp == timestamp }) list.toList() else null
        }
    }

    fun clear(conversationId: String) {
        lines.remove(conversationId)
    }

    fun clearAll() = lines.clear()

    private companion object {
        const val MAX_LINES = 8
    }
}
