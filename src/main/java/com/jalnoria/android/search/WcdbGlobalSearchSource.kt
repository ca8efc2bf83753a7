/*
 * Runs global search queries against the local WCDB tables on the IO dispatcher. Rooms match by
 * name or remark, contacts by name, remark, email, number or id, groups with status 0 by name, and
 * messages by text. Every condition is built by likeContaining, which escapes the key's wildcard
 * characters so the key matches as literal text anywhere in the column. Message hits are grouped
 * per room and joined with the room table before SearchUtils turns them into view data.
 */
package com.jalnoria.android.search

import android.content.Context
import com.jalnoria.android.chat.group.GroupUIData
import com.jalnoria.android.chat.recent.RoomViewData
import com.jalnoria.android.chat.search.SearchChatHistoryViewData
import com.jalnoria.android.chat.search.SearchUtils
import com.tencent.wcdb.winq.Expression
import com.tencent.wcdb.winq.ExpressionOperable
import com.tencent.wcdb.winq.Order
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.RoomSearchResult
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel

/** [GlobalSearchSource] over the user's database; the key matches anywhere, ignoring case. */
class WcdbGlobalSearchSource @Inject constructor(
    @ApplicationContext private val context: Context,
    private val wcdb: WCDB,
) : GlobalSearchSource {

    /**
     * Rooms are sorted newest active first. A non-empty remark replaces the room name, roomType 0
     * becomes an account chat and any other value a group.
     */
    override suspend fun recentChats(key: String): List<RoomViewData> = io {
        wcdb.room.getAllObjects(
            DBRoomModel.roomName.likeContaining(key).or(DBRoomModel.remark.likeContaining(key)),
            DBRoomModel.lastActiveTime.order(Order.Desc),
        ).map { room ->
            RoomViewData(
                roomId = room.roomId,
                type = if (room.roomType == 0) RoomViewData.Type.Account else RoomViewData.Type.Group,
                roomName = room.remark?.takeIf { it.isNotEmpty() } ?: room.roomName,
                lastActiveTime = room.lastActiveTime,
                unreadMessageNum = room.unreadMessageNum,
                isMute = room.muteStatus ?: 0,
                messageSendStatus = room.sendStatus,
                mentionType = room.mentionType,
                lastDisplayContent = room.lastDisplayContent,
            )
        }
    }

    override suspend fun contacts(key: String): List<ContactorModel> = io {
        wcdb.contactor.getAllObjects(
            DBContactorModel.name.likeContaining(key).or(DBContactorModel.remark.likeContaining(key))
                .or(DBContactorModel.email.likeContaining(key)).or(DBContactorModel.number.likeContaining(key))
                .or(DBContactorModel.id.likeContaining(key)),
        )
    }

    override suspend fun groups(key: String): List<GroupUIData> = io {
        wcdb.group.getAllObjects(DBGroupModel.name.likeContaining(key).and(DBGroupModel.status.eq(0)))
            .map { GroupUIData(it.gid, it.name, it.avatar) }
    }

    /**
     * rooms caps the number of rooms, not messages. Messages with an empty roomId are dropped
     * first. Messages come newest first and groupBy keeps rooms in the order of their first match,
     * so take keeps the rooms with the most recent hits. For example, hits in rooms A, B, A, C
     * with rooms = 2 give A with 2 messages and B with 1.
     */
    override suspend fun chatHistory(key: String, rooms: Int): List<SearchChatHistoryViewData> = io {
        val matches = wcdb.message.getAllObjects(
            DBMessageModel.messageText.likeContaining(key),
            DBMessageModel.systemShowTimestamp.order(Order.Desc),
        ).filter { it.roomId.isNotEmpty() }.groupBy { it.roomId }.entries.take(rooms)
        // The room query is skipped when nothing matched. A room missing from the table gets a
        // bare RoomModel holding its id and the first message's room type.
        val known = if (matches.isEmpty()) emptyMap() else wcdb.room
            .getAllObjects(DBRoomModel.roomId.`in`(matches.map { it.key }))
            .associateBy { it.roomId }
        val results = matches.map { (roomId, messages) ->
            val room = known[roomId] ?: RoomModel().apply {
                this.roomId = roomId
                roomType = messages.first().roomType
            }
            // With exactly one hit the message itself goes along; with more, singleOrNull gives
            // null and only the count is passed.
            RoomSearchResult(room, messages.size, messages.singleOrNull())
        }
        SearchUtils.createSearchChatHistoryViewDataList(context, results)
    }

    /**
     * Runs the blocking query on Dispatchers.IO; the caller suspends until the result comes back.
     */
    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }
}

/** LIKE condition that matches [key] anywhere, with its `%`, `_` and `\` taken as themselves. */
internal fun ExpressionOperable.likeContaining(key: String): Expression =
    like("%" + key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%").escape("\\")
