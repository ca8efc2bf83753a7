/*
 * Drives IndexActivity over chats seeded directly into the database's room table. home() inserts
 * the rooms, builds the activity and waits until the chat list's adapter holds them all. shown()
 * collects every resumed fragment, depth-first through child managers, to tell which screens are
 * up. Taps go to Compose nodes by test tag, and the wide-screen tests change the qualifiers so the
 * list and a detail pane show side by side.
 */
package com.jalnoria.android.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.ui.ChatFragment
import com.jalnoria.android.me.MeFragment
import com.jalnoria.android.search.GlobalSearchFragment
import com.jalnoria.android.search.SearchActivity
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.tap
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.RoomModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen: its tab bar (the unread badge, tabs, search) on a phone, and the list beside the detail pane on a wide screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class HomeTest {
    private val server = loopbackServer()

    @Before fun signIn() = getGlobalServices().userManager.update { account = "+10001" }

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    /**
     * A fragment that is not resumed is left out, together with all of its children.
     */
    private fun shown(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isResumed }.flatMap { listOf(it) + shown(it.childFragmentManager) }

    /** Home over [count] chats, the [unread]th of them (newest first) with unread messages, once its chat list shows them. */
    private fun home(count: Int, unread: Int): Pair<IndexActivity, RecyclerView> {
        // lastActiveTime 10_000 - i makes Chat 1 the newest. With home(40, unread = 15), room
        // "+10000000015" (Chat 15) is the only one with 2 unread messages.
        getWcdb().room.insertObjects((1..count).map { i ->
            RoomModel().apply { roomId = "+1%010d".format(i); roomName = "Chat $i"; lastActiveTime = 10_000L - i; unreadMessageNum = if (i == unread) 2 else 0 }
        })
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(com.jalnoria.android.chat.R.id.recycler_view_recent_message)
        // If the wait fails, it reports the adapter's item count so far.
        awaitUntil({ "${list.adapter?.itemCount}" }) { list.adapter?.itemCount == count }
        return home to list
    }

    @Test
    fun theTabBarCountsUnreadMessagesSwitchesTabsAndSearchOpensSearch() {
        val (home, _) = home(40, unread = 15)
        // The badge must read 2, which is the unread count of Chat 15 alone.
        awaitUntil({ "no badge 2" }) {
            home.nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "home_tab_badge" && it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("2") }
        }
        home.tap("home_tab_slot_2")
        assertTrue(shown(home.supportFragmentManager).any { it is MeFragment })

        home.tap("home_tab_search")
        // On a phone, search starts SearchActivity; on a wide screen it opens in place, as the
        // next test shows.
        assertEquals(SearchActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun onAWideScreenSearchOpensOverTheListPane() {
        val (home, _) = home(1, unread = 0)
        home.tap("home_tab_search")
        awaitUntil({ shown(home.supportFragmentManager).toString() }) { shown(home.supportFragmentManager).any { it is GlobalSearchFragment } }
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    fun onAWideScreenAChatOpensBesideTheListWhoseWidthTheDividerSets() {
        val (home, list) = home(1, unread = 0)
        awaitUntil({ "row laid out" }) { list.getChildAt(0)?.isLaidOut == true }
        list.getChildAt(0).findViewById<View>(com.jalnoria.android.chat.R.id.swipe_foreground).touch()
        awaitUntil({ shown(home.supportFragmentManager).toString() }) { shown(home.supportFragmentManager).any { it is ChatFragment } }
        val chat = shown(home.supportFragmentManager).first { it is ChatFragment }.requireView()
        // Walks up through the parents of the chat's view to find detail_pane among them.
        assertTrue(generateSequence(chat.parent as? View) { it.parent as? View }.any { it.id == R.id.detail_pane })
        assertTrue(list.isShown)

        val pane = home.findViewById<View>(R.id.list_pane)
        val divider = home.findViewById<View>(R.id.divider_pane)
        val before = pane.width
        val t = SystemClock.uptimeMillis()
        // The drag moves the divider from x 5 to x 45, which is 40 px, so the list pane must end
        // up 40 px wider than its width before the drag.
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 45f, 5f, 0))
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 45f, 5f, 0))
        // Lets the resize finish before the width is read.
        idle()
        assertEquals(before + 40, pane.width)
    }
}
