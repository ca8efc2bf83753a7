package com.jalnoria.android.search

import com.jalnoria.android.chat.group.GroupUIData
import com.jalnoria.android.chat.recent.RoomViewData
import com.jalnoria.android.chat.search.SearchChatHistoryViewData
import org.jalnoria.app.database.models.ContactorModel

/** The local lists a global search runs over, each filtered by the search key. */
interface GlobalSearchSource {
    /** Conversations whose name or remark holds [key], most recent first. */
    suspend fun recentChats(key: String): List<RoomViewData>

    /** Contacts whose name, remark, email, number or id holds [key]. */
    suspend fun contacts(key: String): List<ContactorModel>

    /** Groups the user is in whose name holds [key]. */
    suspend fun groups(key: String): List<GroupUIData>

    /** Conversations with messages holding [key], at most [rooms] of them, newest match first. */
    suspend fun chatHistory(key: String, rooms: Int = Int.MAX_VALUE): List<SearchChatHistoryViewData>
}
