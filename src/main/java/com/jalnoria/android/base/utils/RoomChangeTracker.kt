package com.jalnoria.android.base.utils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

enum class RoomChangeType { MESSAGE, REFRESH }

/** Announces that a conversation's rows changed, so its list entry and open screens reload. */
object RoomChangeTracker {
    // As WCDBUpdateService's signal: a lagging reader must not make the change refused to every reader.
    private val roomChanges = MutableSharedFlow<String>(extraBufferCapacity = 256, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Ids of changed conversations. */
    val changes: SharedFlow<String> get() = roomChanges

    fun trackRoom(roomId: String, type: RoomChangeType) {
        roomChanges.tryEmit(roomId)
    }
}
