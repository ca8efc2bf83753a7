package com.jalnoria.android.chat.recent

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.ui.ChatFragment
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import com.jalnoria.android.stopMessaging
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home screen's chats tab: a tapped row opens its chat, the tab's double tap finds the next unread chat, a row is pinned on top. */
@RunWith(RobolectricTestRunner::class)
class ChatListTest {
    private val server = loopbackServer()

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    private fun shown(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isResumed }.flatMap { listOf(it) + shown(it.childFragmentManager) }

    /** Home over [count] chats "Chat 0" (newest) to "Chat n"; [unread] gives a chat's unread count. */
    private fun home(count: Int, unread: (Int) -> Int = { 0 }): Pair<IndexActivity, RecyclerView> {
        getGlobalServices().userManager.update { account = "+10001" }
        getWcdb().room.insertObjects((0 until count).map { i ->
            RoomModel().apply { roomId = "+2000$i"; roomName = "Chat $i"; lastActiveTime = 1_000L - i; unreadMessageNum = unread(i) }
        })
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        awaitUntil({ "${list.adapter?.itemCount} rows" }) { list.adapter?.itemCount == count }
        return home to list
    }

    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
    private fun RecyclerView.rows(): List<View> {
        measure(0, 0)
        layout(0, 0, 1080, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }.sortedBy { getChildAdapterPosition(it) }
    }
    private fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.textview_label).text.toString() }

    @Test
    fun aTappedChatOpensItsConversation() {
        val (home, list) = home(2)
        list.rows()[1].findViewById<View>(R.id.swipe_foreground).performClick()
        awaitUntil({ shown(home.supportFragmentManager).toString() }) {
            shown(home.supportFragmentManager).any { it is ChatFragment && it.conversationId == "+20001" }
        }
    }

    @Test
    fun aDoubleTappedChatsTabScrollsToTheNextUnreadChat() {
        val (home, list) = home(30) { if (it == 20) 3 else 0 }
        val manager = list.layoutManager as LinearLayoutManager
        assertEquals(0, manager.findFirstVisibleItemPosition())

        home.tap("home_tab_slot_0")
        home.tap("home_tab_slot_0")
        awaitUntil({ "first row ${manager.findFirstVisibleItemPosition()}" }) { manager.findFirstVisibleItemPosition() == 20 }
        val badge = list.row(20).findViewById<TextView>(R.id.textview_missed_number)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("3", badge.text.toString())
    }

    @Test
    fun thePinActionPutsTheChatOnTopUntilItIsUnpinned() {
        val (_, list) = home(3)
        fun pinned() = getWcdb().room.getFirstObject(DBRoomModel.roomId.eq("+20002"))?.pinnedTime

        list.rows()[2].findViewById<View>(R.id.action_pin).performClick()
        awaitUntil({ list.names().toString() }) { list.names().firstOrNull() == "Chat 2" }
        assertTrue((pinned() ?: 0L) > 0L)
        assertEquals(View.VISIBLE, list.rows()[0].findViewById<View>(R.id.imageview_pinned).visibility)

        list.rows()[0].findViewById<View>(R.id.action_pin).performClick()
        awaitUntil({ list.names().toString() }) { list.names() == listOf("Chat 0", "Chat 1", "Chat 2") }
    }
}
