/*
 * Holds the data for a search screen: one immutable State with the query, four result lists, a
 * searching flag and a Tips mode, plus an Intent type for two inputs, a query edit or a clear
 * request.
 */
package com.jalnoria.android.search.mvi

import com.jalnoria.android.chat.group.GroupUIData
import com.jalnoria.android.chat.recent.RoomViewData
import com.jalnoria.android.chat.search.SearchChatHistoryViewData
import org.jalnoria.app.database.models.ContactorModel

object GlobalSearchContract {
    /**
     * Every default yields an empty, idle state showing DEFAULT tips.
     */
    data class State(
        val query: String = "",
        val recent: List<RoomViewData> = emptyList(),
        val contacts: List<ContactorModel> = emptyList(),
        val groups: List<GroupUIData> = emptyList(),
        val history: List<SearchChatHistoryViewData> = emptyList(),
        val searching: Boolean = false,
        val tips: Tips = Tips.DEFAULT,
    )

    enum class Tips { DEFAULT, NO_RESULTS, NONE }

    sealed interface Intent {
        data class QueryChanged(val raw: String) : Intent
        data object Clear : Intent
    }
}
