package org.jalnoria.app.database

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Tells readers that a table changed, so lists built from it reload. */
object WCDBUpdateService {
    // A reader that lags loses only its oldest signal: a full buffer must not refuse the change to every reader.
    private val _roomTableUpdated = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Emits after each write to the room table made through the stores. */
    val roomTableUpdated: SharedFlow<Unit> = _roomTableUpdated.asSharedFlow()

    fun notifyRoomTableUpdated() {
        _roomTableUpdated.tryEmit(Unit)
    }
}
