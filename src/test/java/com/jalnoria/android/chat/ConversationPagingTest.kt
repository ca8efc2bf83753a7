package com.jalnoria.android.chat

import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.pagination.WcdbMessageWindowSource
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.DatabaseTestApp
import org.jalnoria.app.database.wcdb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Opening a conversation shows its newest page; scrolling up prepends the older pages, oldest first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class ConversationPagingTest {

    @Test
    fun newestPageFirstThenOlderPagesUntilTheStart() {
        val store = DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
        (1..5L).forEach { t ->
            store.putWhenNonExist(TextMessage("m$t", For.Account("peer"), For.Account("peer"), t, t, t, 0, 0, 0L, 0L, 0, "text $t"))
        }
        store.putWhenNonExist(TextMessage("x", For.Account("other"), For.Account("other"), 9L, 9L, 9L, 0, 0, 0L, 0L, 0, "elsewhere"))
        val paging = ChatNormalPaginationController(For.Account("peer"), WcdbMessageWindowSource(wcdb), "me")

        assertEquals(listOf("m4", "m5"), paging.loadLatest(pageSize = 2).map { it.id })
        paging.loadOlder(pageSize = 2)
        assertEquals(listOf("m2", "m3", "m4", "m5"), paging.messageList.map { it.id })
        paging.loadOlder(pageSize = 2)
        assertFalse(paging.loadOlder(pageSize = 2))
        assertEquals((1..5).map { "m$it" }, paging.messageList.map { it.id })
    }
}
