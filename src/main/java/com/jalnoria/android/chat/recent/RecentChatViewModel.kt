/*
 * Keeps a single ChatListSnapshot that every list page of the activity reads, and rebuilds it
 * whenever rooms, drafts, the effective focus or the deleted group ids change. The rebuild starts
 * only after the focus and deleted-row stores are loaded. It then combines the four flows into
 * RoomInputs, maps and sorts the rows on a background dispatcher, and publishes the snapshot and
 * the app icon badge total. Row actions resolve a row to a For key by its type, then hand work to
 * the unread marker, the pin helper or the message store. Group deletions run inside the focus pin
 * coordinator's serialized block.
 */
package com.jalnoria.android.chat.recent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.chat.focus.FocusPinCoordinator
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.message.ConversationUnreadMarker
import com.jalnoria.android.chat.util.AppIconBadgeManager
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.messageserialization.db.store.DraftRepository
import com.jalnoria.android.network.ChativeHttpClient
import dagger.Lazy
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.isManualUnreadActive
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.focus.FocusDeletedRowStore
import com.jalnoria.android.messageserialization.db.store.DraftWithTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.WCDBUpdateService
import org.jalnoria.app.database.wcdb
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel

/**
 * The home chat list: watches the room table, the drafts and the focus state, turns them into
 * [RoomViewData] rows sorted newest first, and runs the row actions (read, unread, pin, delete).
 */
class RecentChatViewModel @Inject constructor(
    val dbRoomStore: DBRoomStore,
    private val httpClient: Lazy<ChativeHttpClient>,
    private val draftRepository: DraftRepository,
    val appIconBadgeManager: Lazy<AppIconBadgeManager>,
    val messageNotificationUtil: Lazy<MessageNotificationUtil>,
    val callDataManager: Lazy<CallDataManager>,
    val contactorCacheManager: ContactorCacheManager,
    val groupUtil: Lazy<GroupUtil>,
    val unreadMarker: Lazy<ConversationUnreadMarker>,
    private val focusRepository: GroupFocusRepository,
    internal val focusPinCoordinator: FocusPinCoordinator,
    private val deletedRowStore: FocusDeletedRowStore,
    private val focusChatRooms: FocusChatRooms,
) : ViewModel() {

    /**
     * Until the first combined emission, readers see the default ChatListSnapshot(); each later
     * emission replaces it whole with isLoaded set to true.
     */
    private val _snapshots = MutableStateFlow(ChatListSnapshot())

    /** Every list page of the activity (the home list, the folded groups) reads these. */
    val snapshots: StateFlow<ChatListSnapshot> = _snapshots.asStateFlow()

    /** Loads the list once and reloads it on every room change, draft change or focus change. */
    @Inject
    fun initLoadAndKeepObserving() {
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared; otherwise
        // collect keeps running as long as the sources stay active.
        viewModelScope.launch {
            // Both stores are awaited one after the other before any source below is subscribed.
            focusRepository.ensureLoaded()
            deletedRowStore.ensureLoaded()
            // Each source reads the table once it is subscribed, so no change between the read and the subscription is lost.
            val rooms = RoomListMappedFlow(merge(RoomChangeTracker.changes.onSubscription { emit("") }.map { }, WCDBUpdateService.roomTableUpdated.onSubscription { emit(Unit) }))
            // combine waits until every source has emitted once, so this empty map lets the list
            // appear before drafts arrive.
            val drafts = draftRepository.drafts.onStart { emitEmptyDrafts() }
            // Any one source emitting re-runs the pipeline with the latest value of the other
            // three.
            combine(rooms, drafts, focusRepository.effective, deletedRowStore.deletedGids, ::combineRoomInputs)
                .collect { inputs ->
                    val rows = withContext(Dispatchers.Default) {
                        // Mapping and sorting stay off the main thread; a room with no entry in
                        // the drafts map gets a null draft.
                        inputs.roomModels.map { toRoomViewData(it, inputs.drafts[it.roomId]) }.sortedWith(SortTimeDescending)
                    }
                    // The synthesized focus row is built with no draft and kept apart from rows,
                    // so it is neither sorted with them nor counted in the badge.
                    val synthesized = focusChatRooms.synthesize(inputs.focus, inputs.roomModels)?.let { toRoomViewData(it, null) }
                    _snapshots.value = ChatListSnapshot(rows, inputs.focus, synthesized, inputs.deletedGids, isLoaded = true)
                    // Every row counts, muted or not; rows with 3, 0 and 5 unread give a badge of
                    // 8.
                    val unread = rows.sumOf { it.unreadMessageNum }
                    appIconBadgeManager.get().updateAppIconBadgeNum(unread)
                }
        }
    }

    /**
     * roomType 0 maps to Account and any other value to Group. A null or zero pinnedTime means not
     * pinned. An empty draft content yields a null preview, and a missing draft gives a draftTime
     * of 0.
     */
    private fun toRoomViewData(room: RoomModel, draft: DraftWithTime?): RoomViewData = RoomViewData(
        roomId = room.roomId,
        type = if (room.roomType == 0) RoomViewData.Type.Account else RoomViewData.Type.Group,
        roomName = room.roomName,
        lastActiveTime = room.lastActiveTime,
        unreadMessageNum = room.unreadMessageNum,
        isMute = room.muteStatus ?: 0,
        messageSendStatus = room.sendStatus,
        mentionType = room.mentionType,
        lastDisplayContent = room.lastDisplayContent,
        isPinned = (room.pinnedTime ?: 0L) > 0L,
        pinnedTime = room.pinnedTime ?: 0L,
        draftPreview = draft?.draft?.content?.takeIf { it.isNotEmpty() },
        draftTime = draft?.time ?: 0L,
        isManualUnread = isManualUnreadActive(room.markUnreadFlag, room.markUnreadAt, room.lastActiveTime, room.readPosition),
    )

    /**
     * Both branches use the row's roomId; only the For variant depends on the row type.
     */
    private fun forOf(data: RoomViewData): For =
        if (data.type == RoomViewData.Type.Group) For.Group(data.roomId) else For.Account(data.roomId)

    fun markAsRead(data: RoomViewData) {
        // Runs on IO and returns nothing to the caller.
        viewModelScope.launch(Dispatchers.IO) { unreadMarker.get().markAsRead(forOf(data)) }
    }

    fun markAsUnread(data: RoomViewData) {
        viewModelScope.launch(Dispatchers.IO) { unreadMarker.get().markAsUnread(forOf(data)) }
    }

    fun pinChattingRoom(isPinned: Boolean, data: RoomViewData) {
        viewModelScope.launch {
            // Passes whether the row is a group, the room id, the requested pin state and the For
            // key.
            applyChattingRoomPin(data.type == RoomViewData.Type.Group, data.roomId, isPinned, forOf(data))
        }
    }

    fun deleteChat(data: RoomViewData) {
        viewModelScope.launch { deleteChatAndLog(data) }
    }

    /**
     * CancellationException is rethrown so that cancelling the scope still stops the coroutine.
     * Any other failure is only logged by its class name.
     */
    private suspend fun CoroutineScope.deleteChatAndLog(data: RoomViewData) {
        try {
            if (data.type == RoomViewData.Type.Group) {
                // For groups, the id is marked deleted before removal, and both steps run as one
                // serialized block.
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
            L.w { "[ChatList] delete chat failed error=${exception.javaClass.simpleName}" }
        }
    }

    private suspend fun removeRoomAndMessages(data: RoomViewData) {
        // The store removal is moved to the IO dispatcher.
        withContext(Dispatchers.IO) {
            ApplicationDependencies.getMessageStore().removeRoomAndMessages(data.roomId)
        }
    }

    /**
     * Bundles the latest values from the four sources; the drafts map is keyed by room id.
     */
    private fun combineRoomInputs(
        list: List<org.jalnoria.app.database.models.RoomModel>,
        map: Map<String, com.jalnoria.android.messageserialization.db.store.DraftWithTime>,
        focus: com.jalnoria.android.chat.focus.EffectiveFocus,
        set: Set<String>,
    ): RoomInputs<Map<String, com.jalnoria.android.messageserialization.db.store.DraftWithTime>> =
        RoomInputs(list, map, focus, set)

    private object SortTimeDescending : Comparator<RoomViewData> {

        override fun compare(o1: RoomViewData, o2: RoomViewData): Int {
            // The arguments are swapped for descending order: a row with sortTime 200 comes before
            // one with 100.
            return compareValues(o2.sortTime, o1.sortTime)
        }
    }

    private suspend fun FlowCollector<Map<String, DraftWithTime>>.emitEmptyDrafts() {
        emit(emptyMap())
    }

    private suspend fun FlowCollector<Unit>.emitUnit() {
        emit(Unit)
    }

    private suspend fun queryLatestRooms(): List<RoomModel> = loadLatestRoomModels()
}

/** The rooms the chat list shows. */
internal suspend fun loadLatestRoomModels(): List<RoomModel> {
    // A room is kept only if its id is not "server", its name is neither null nor empty, and its
    // lastActiveTime is not 0. For example, a room named "" is left out.
    return wcdb.room.getAllObjects(
        DBRoomModel.roomId.notEq("server")
            .and(DBRoomModel.roomName.notNull())
            .and(DBRoomModel.roomName.notEq(""))
            .and(DBRoomModel.lastActiveTime.notEq(0L))
    ).also {
        // Logs only the number of rooms returned.
        L.d { "[ChatList] latestRoomModelsFlow queried ${it.size} rooms" }
    }
}
