package com.jalnoria.android.chat.search

import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupModel

/** One row of a chat-history search: a conversation with its matches, or one matching message. */
class SearchChatHistoryViewData(val conversationId: String) {
    enum class Type { OneOnOne, Group }

    var type: Type = Type.OneOnOne
    var label: String? = null
    var detail: String? = null
    var contactor: ContactorModel? = null
    var group: GroupModel? = null
    var onlyOneResult: Boolean = false
    var messageTimeStamp: Long = 0L
}
