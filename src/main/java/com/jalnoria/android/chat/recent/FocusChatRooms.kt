package com.jalnoria.android.chat.recent

import com.jalnoria.android.chat.focus.EffectiveFocus
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.RoomModel

/**
 * The focused group keeps its row at the top of the list even when its room is not among the
 * listed ones (no message yet): its room is read from the store and shown as a synthesized row.
 */
class FocusChatRooms @Inject constructor(private val dbRoomStore: DBRoomStore) {

    suspend fun synthesize(focus: EffectiveFocus, listed: List<RoomModel>): RoomModel? {
        val gid = focus.focusGid?.takeIf { focus.active } ?: return null
        if (listed.any { it.roomId == gid }) return null
        return withContext(Dispatchers.IO) { dbRoomStore.getRoom(For.Group(gid)) }
    }
}
