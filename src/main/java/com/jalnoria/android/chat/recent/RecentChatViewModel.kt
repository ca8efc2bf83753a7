package com.jalnoria.android.chat.recent

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.focus.FocusDeletedRowStore
import com.jalnoria.android.messageserialization.db.store.DraftWithTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.wcdb
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel

class RecentChatViewModel {

    private suspend fun CoroutineScope.deleteChatAndLog(data: RoomViewData) {
        try {
            if (data.type == RoomViewData.Type.Group) {
                // Group rooms are marked deleted and removed inside one serialized block, so other
                // work run through the coordinator never sees the mark without the removal or the
                // reverse.
                focusPinCoordinator.serialized {
                    deletedRowStore.markDeleted(data.roomId)
                    removeRoomAndMessages(data)
                }
            } else {
                removeRoomAndMessages(data)
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            // Failures are only logged, by class name alone, and are not passed to the caller.
            L.w { "[ChatList] delete chat failed error=${exception.javaClass.simpleName}" }
        }
    }

    private suspend fun removeRoomAndMessages(data: RoomViewData) {
        withContext(Dispatchers.IO) {
            ApplicationDependencies.getMessageStore().removeRoomAndMessages(data.roomId)
        }
    }

    private fun combineRoomInputs(
        list: List<org.jalnoria.app.database.models.RoomModel>,
        map: Map<String, com.jalnoria.android.messageserialization.db.store.DraftWithTime>,
        focus: com.jalnoria.android.chat.focus.EffectiveFocus,
        set: Set<String>,
    ): RoomInputs<Map<String, com.jalnoria.android.messageserialization.db.store.DraftWithTime>> =
        RoomInputs(list, map, focus, set)

    private object SortTimeDescending : Comparator<RoomViewData> {

        override fun compare(o1: RoomViewData, o2: RoomViewData): Int {
            // The arguments are swapped so the newest sortTime comes first.
            return compareValues(o2.sortTime, o1.sortTime)
        }
    }

    private lateinit var deletedRowStore: FocusDeletedRowStore
    private lateinit var focusPinCoordinator: com.jalnoria.android.chat.focus.FocusPinCoordinator

    private suspend fun FlowCollector<Map<String, DraftWithTime>>.emitEmptyDrafts() {
        emit(emptyMap())
    }

    private suspend fun FlowCollector<Unit>.emitUnit() {
        emit(Unit)
    }

    private suspend fun queryLatestRooms(): List<RoomModel> {
        // Skips the "server" room, rooms with a null or empty name, and rooms whose lastActiveTime
        // is 0.
        return wcdb.room.getAllObjects(
            DBRoomModel.roomId.notEq("server")
                .and(DBRoomModel.roomName.notNull())
                .and(DBRoomModel.roomName.notEq(""))
                .and(DBRoomModel.lastActiveTime.notEq(0L))
        ).also {
            L.d { "[ChatList] latestRoomModelsFlow queried ${it.size} rooms" }
        }
    }
}
