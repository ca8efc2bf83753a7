package com.jalnoria.android.call.state

import javax.inject.Inject
import javax.inject.Singleton

///
/// In-process map from roomId to the notification ids raised for it,
/// plus the rooms that were recently ended.
///
/// Entries expire after TTL_MS, and each map keeps at most MAX_ROOMS rooms.
///
@Singleton
class CriticalAlertRoomRegistry(private val nowMs: () -> Long) {

    @Inject
    constructor() : this(System::currentTimeMillis)

    private val lock = Any()
    private val recorded = LinkedHashMap<String, Entry>()
    private val ended = LinkedHashMap<String, Long>()

    fun record(roomId: String, notificationId: Int) {
        synchronized(lock) {
            val now = nowMs()
            pruneLocked(now)
            recorded.getOrPut(roomId) { Entry(mutableSetOf(), now) }.let {
                it.ids += notificationId
                it.touchedAt = now
            }
            trimLocked(recorded)
        }
    }

    fun end(roomId: String): Set<Int> = synchronized(lock) {
        val now = nowMs()
        pruneLocked(now)
        // Removing first moves a re-ended room to the end of insertion order, so trimming drops
        // the oldest end.
        ended.remove(roomId)
        ended[roomId] = now
        trimLocked(ended)
        // The recorded entry is dropped; this returns a copy of its ids, or an empty set if none
        // were recorded.
        recorded.remove(roomId)?.ids?.toSet().orEmpty()
    }

    fun isEnded(roomId: String): Boolean = synchronized(lock) {
        ended[roomId]?.let { at ->
            if (nowMs() - at >= TTL_MS) ended.remove(roomId) else return@synchronized true
        }
        false
    }

    private fun pruneLocked(now: Long) {
        ended.values.removeAll { now - it >= TTL_MS }
        recorded.values.removeAll { now - it.touchedAt >= TTL_MS }
    }

    // drops the oldest rooms until the map is within MAX_ROOMS
    private fun <V> trimLocked(map: MutableMap<String, V>) {
        // Insertion order decides. Touching a room in record does not reorder it, so the room
        // recorded first goes first.
        while (map.size > MAX_ROOMS) map.remove(map.keys.first())
    }

    private class Entry(val ids: MutableSet<Int>, var touchedAt: Long)

    companion object {
        const val TTL_MS = 300_000L
        private const val MAX_ROOMS = 64
    }
}
