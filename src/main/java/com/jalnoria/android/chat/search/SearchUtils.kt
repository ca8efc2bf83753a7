/*
 * Turns search hits into row data for a chat-history result list. One builder makes a row per room
 * with a match count, and the other makes a row per matched message. Both collect ids first and
 * fetch the contactors (and, for rooms, the groups) in one batch. Each entry is then matched by
 * id, with a placeholder model used when the lookup misses. The room-based builder needs a Context
 * only for the plural count string, and neither keeps state between calls.
 */
package com.jalnoria.android.chat.search

import android.content.Context
import android.text.TextUtils
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.chat.R
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import org.jalnoria.app.database.RoomSearchResult
import org.jalnoria.app.database.getContactorsFromAllTable
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.models.MessageModel

object SearchUtils {
    /**
     * 构建搜索结果列表数据
     */
    fun createSearchChatHistoryViewDataList(context: Context, results: List<RoomSearchResult>): List<SearchChatHistoryViewData> {
        val rooms = results.map { it.room }

        // 把房间分成联系人与群组两组，并记录各自 roomId 列表
        val contactRoomIds = rooms.filter { it.roomType == 0 }.map { it.roomId }
        // Type 0 rooms are handled as one-on-one chats and type 1 as groups; rooms of any other
        // type land in neither id list and are skipped in the loop below.
        val groupRoomIds = rooms.filter { it.roomType == 1 }.map { it.roomId }

        // 批量拉取联系人
        val contactors = getWcdb().getContactorsFromAllTable(contactRoomIds)

        // 批量拉取群组
        val allGroups = if (groupRoomIds.isNotEmpty()) {
            // Only queried when there are group ids; with none, an empty list stands in and every
            // group lookup falls back to the placeholder.
            getWcdb().group.getAllObjects(DBGroupModel.gid.`in`(*groupRoomIds.toTypedArray()))
        } else emptyList()

        // 列表构建
        val viewDataList = mutableListOf<SearchChatHistoryViewData>()

        // Iterating results rather than the id lists keeps the output rows in the same order as
        // the search results.
        for (r in results) {
            val result = r
            val room = result.room
            val roomId = room.roomId
            val roomType = room.roomType

            // 仅处理单聊/群聊，其他类型跳过
            if (roomType != 0 && roomType != 1) continue

            val vd = SearchChatHistoryViewData(roomId)

            if (roomType == 1) {
                // 群聊
                val group = allGroups.find { it.gid == roomId } ?: GroupModel().apply {
                    gid = roomId
                    name = ResUtils.getString(R.string.group_unknown_group)
                }
                vd.type = SearchChatHistoryViewData.Type.Group
                // This check also covers groups that were found but have an empty name.
                vd.label = if (TextUtils.isEmpty(group.name)) ResUtils.getString(R.string.group_unknown_group) else group.name
                vd.group = group
            } else {
                // 单聊（联系人）
                val contactor = contactors.find { it.id == roomId } ?: ContactorModel().apply { id = roomId }
                vd.type = SearchChatHistoryViewData.Type.OneOnOne
                vd.label = contactor.getDisplayNameForUI()
                vd.contactor = contactor
            }

            // detail 和 onlyOneResult
            val count = result.messageCount
            val single = result.singleMessage
            // Example: count 1 with a singleMessage shows that message's text and time, while
            // count 3 shows the plural string for 3. Count 1 with a null singleMessage also falls
            // through to the plural string.
            if (count == 1 && single != null) {
                vd.detail = single.messageText
                vd.onlyOneResult = true
                vd.messageTimeStamp = single.timeStamp
            } else {
                vd.detail = context.resources.getQuantityString(
                    R.plurals.search_related_messages,
                    count,
                    count
                )
            }

            viewDataList.add(vd)
        }

        return viewDataList
    }

    /**
     * 构建搜索结果列表数据
     */
    fun createSearchChatHistoryViewDataList(messageModels: List<MessageModel>): List<SearchChatHistoryViewData> {
        // 先把 fromWho 全部收集
        val fromWhos = ArrayList<String>(messageModels.size)
        // Messages with a null fromWho are left out of the batch query but still get a row below,
        // with a placeholder contactor.
        for (m in messageModels) {
            val fw = m.fromWho
            if (fw != null) fromWhos.add(fw)
        }

        // 一次性批量取联系人
        val contactors = getWcdb().getContactorsFromAllTable(fromWhos)

        // 组装结果
        val viewDataList = ArrayList<SearchChatHistoryViewData>(messageModels.size)
        for (m in messageModels) {
            // A null roomId becomes an empty string for the row id.
            val roomId = m.roomId ?: ""
            val fromWho = m.fromWho
            val vd = SearchChatHistoryViewData(roomId)

            // 找到对应 contactor，找不到时用占位对象
            val contactor = contactors.firstOrNull { it.id == m.fromWho } ?: ContactorModel().apply { id = fromWho ?: "" }

            vd.label = contactor.getDisplayNameForUI()
            vd.detail = m.messageText
            vd.contactor = contactor
            // Each row here stands for exactly one message, so it is always marked as a single
            // result with that message's timestamp.
            vd.onlyOneResult = true
            vd.messageTimeStamp = m.timeStamp

            viewDataList.add(vd)
        }
        return viewDataList
    }
}
