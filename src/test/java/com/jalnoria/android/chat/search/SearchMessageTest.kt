package com.jalnoria.android.chat.search

import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.DatabaseTestApp
import org.jalnoria.app.database.wcdb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Searching one conversation finds its matching messages, newest first, each a row that jumps to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class SearchMessageTest {

    @Test
    fun findsTheConversationsMatchesAsJumpRows() {
        val store = DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
        listOf("m1" to "Lunch at noon?", "m2" to "no thanks", "m3" to "lunch tomorrow then").forEachIndexed { i, (id, text) ->
            val t = i + 1L
            store.putWhenNonExist(TextMessage(id, For.Account("peer"), For.Account("peer"), t, t, t, 0, 0, 0L, 0L, 0, text))
        }
        store.putWhenNonExist(TextMessage("x", For.Account("other"), For.Account("other"), 9L, 9L, 9L, 0, 0, 0L, 0L, 0, "lunch"))
        val fragment = SearchMessageFragment().also { it.wcdb = wcdb }

        val rows = SearchUtils.createSearchChatHistoryViewDataList(fragment.findMessages("peer", "lunch"))

        assertEquals(listOf("lunch tomorrow then", "Lunch at noon?"), rows.map { it.detail })
        assertEquals(listOf(3L, 1L), rows.map { it.messageTimeStamp })
        assertTrue(rows.all { it.onlyOneResult && it.conversationId == "peer" })
    }
}
