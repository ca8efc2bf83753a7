/*
 * Drives the home activity's recent-chats RecyclerView with simulated touches, long presses,
 * swipes and tab taps. It checks the rows, popups, stored rooms, focus state or calls that each
 * action changes. Most tests use home(), which sets the signed-in account, inserts rooms straight
 * into the database and waits until the adapter has one row per room. The focus tests instead sign
 * Ann in on the loopback server, have Bob create two groups with her and start a focus on one of
 * them. Rows are found by their label through row(), which waits for layout, and popup entries are
 * found through shownText().
 */
package com.jalnoria.android.chat.recent

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.endEarlierAppWork
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.postToGroup
import com.jalnoria.android.chat.group.signedIn
import com.jalnoria.android.chat.ui.ChatFragment
import com.jalnoria.android.longTouch
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.swipeBy
import com.jalnoria.android.touch
import com.jalnoria.android.windowRoots
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.RoomModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The home screen's chats tab on a phone, touched where its rows show: a row opens its chat, a long press shows its
 * menu, a swipe shows its actions and each does its job; the tab's double tap finds the next unread chat; the times
 * move each minute; the folded groups' row names the group of its text, and its long press ends the focus.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ChatListTest {
    private val server = loopbackServer()

    @After fun tearDown() {
        // Stops messaging before the server is closed, which ends the work that home started.
        stopMessaging()
        server.close()
    }

    /**
     * Collects resumed fragments depth first, each one followed by those resumed in its child
     * manager, so a ChatFragment nested in another fragment is still found.
     */
    private fun shown(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isResumed }.flatMap { listOf(it) + shown(it.childFragmentManager) }

    /** Home over [count] chats "Chat 0" (newest) to "Chat n"; [unread] gives a chat's unread count. */
    private fun home(count: Int, unread: (Int) -> Int = { 0 }): Pair<IndexActivity, RecyclerView> {
        // The account is set before rows are inserted or the activity is built, so home opens
        // signed in.
        getGlobalServices().userManager.update { account = "+10001" }
        // Room i gets id "+2000" followed by i and lastActiveTime 1000 − i, so Chat 0 is the
        // newest. For example, Chat 20 gets "+200020" and 980.
        getWcdb().room.insertObjects((0 until count).map { i ->
            RoomModel().apply { roomId = "+2000$i"; roomName = "Chat $i"; lastActiveTime = 1_000L - i; unreadMessageNum = unread(i) }
        })
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        // Returns only once the adapter counts every inserted room, so no test acts on a partly
        // loaded list.
        awaitUntil({ "${list.adapter?.itemCount} rows" }) { list.adapter?.itemCount == count }
        return home to list
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Sorts the attached children by adapter position, because RecyclerView children need not be
     * in list order, and then reads each label.
     */
    private fun RecyclerView.names() = children.sortedBy { getChildAdapterPosition(it) }.map { it.text(R.id.textview_label) }.toList()

    /** The row shown as [name], once the list lays it out. */
    private fun RecyclerView.row(name: String): View {
        // Waits until a child with that label is laid out, so touches and swipes hit a row with
        // real bounds; the failure text lists the names seen.
        awaitUntil({ names().toString() }) { children.any { it.isLaidOut && it.text(R.id.textview_label) == name } }
        // If two attached rows share the label, the first child in view order is returned.
        return children.first { it.text(R.id.textview_label) == name }
    }

    /** The text view showing [text] in the newest window when that is a popup's (not home's, whose rows hide swipe labels), or null. */
    private fun shownText(text: String): View? {
        // Walks a view and all of its descendants, depth first.
        fun all(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { all(it) } ?: emptySequence())
        // The last window root is the newest one. If it holds the chat list, it is home's own
        // window and null is returned, so labels hidden inside home's rows never match.
        val popup = windowRoots().last().takeIf { it.findViewById<View>(R.id.recycler_view_recent_message) == null } ?: return null
        return all(popup).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
    }

    /**
     * Fails with a null pointer if the room is no longer stored.
     */
    private fun unreadOf(id: String) = getWcdb().room.getFirstObject(DBRoomModel.roomId.eq(id))!!.unreadMessageNum

    @Test
    fun aTouchedRowOpensItsConversation() {
        val (home, list) = home(2)
        list.row("Chat 1").findViewById<View>(R.id.textview_label).touch()
        // Chat 1's id is "+20001", so the wait ends only when a resumed ChatFragment for that
        // conversation appears.
        awaitUntil({ shown(home.supportFragmentManager).toString() }) {
            shown(home.supportFragmentManager).any { it is ChatFragment && it.conversationId == "+20001" }
        }
    }

    @Test
    fun aDoubleTappedChatsTabScrollsToTheNextUnreadChat() {
        // Of 30 chats, only Chat 20 is unread, with a count of 3, so it is the single target the
        // double tap can find.
        val (home, list) = home(30) { if (it == 20) 3 else 0 }
        val manager = list.layoutManager as LinearLayoutManager
        // The list starts at the top, so reaching position 20 later means it really scrolled.
        assertEquals(0, manager.findFirstVisibleItemPosition())

        // Two taps on the same tab slot make the double tap.
        home.tap("home_tab_slot_0")
        home.tap("home_tab_slot_0")
        // Chat 20 sits at adapter position 20, because lastActiveTime falls as i rises, so it has
        // to become the first visible row.
        awaitUntil({ "first row ${manager.findFirstVisibleItemPosition()}" }) { manager.findFirstVisibleItemPosition() == 20 }
        val badge = list.row("Chat 20").findViewById<TextView>(R.id.textview_missed_number)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("3", badge.text.toString())
    }

    @Test
    fun aLongPressedRowShowsItsMenuWhoseMarkAsUnreadMarksTheChat() {
        val (_, list) = home(2)
        list.row("Chat 1").longTouch()
        // All three menu entries must show in the popup window, not in home's rows.
        assertTrue(listOf("Mark as unread", "Pin", "Delete").all { shownText(it) != null })
        // Chat 1 starts with 0 unread, so after this tap its missed-number badge has to appear.
        shownText("Mark as unread")!!.touch()
        awaitUntil({ list.row("Chat 1").text(R.id.textview_missed_number) }) {
            list.row("Chat 1").findViewById<View>(R.id.textview_missed_number).isShown
        }
    }

    @Test
    fun aRowSwipedRightShowsReadAndPinWhichDoTheirJobs() {
        // Only Chat 2, the oldest of three, starts with 3 unread.
        val (_, list) = home(3) { if (it == 2) 3 else 0 }
        // The swipe moves the row right by 80% of its width; swiped() runs before each action, so
        // every touch follows a fresh swipe.
        fun swiped() = list.row("Chat 2").also { it.swipeBy(it.width * 0.8f) }

        swiped().findViewById<View>(R.id.action_read_label).touch()
        // The wait checks both the stored count and the badge, so both the database write and the
        // rebind must happen.
        awaitUntil({ "unread ${unreadOf("+20002")}" }) { unreadOf("+20002") == 0 && !list.row("Chat 2").findViewById<View>(R.id.textview_missed_number).isShown }

        swiped().findViewById<View>(R.id.action_pin).touch()
        // After pinning, Chat 2 moves from last to first even though its lastActiveTime is the
        // oldest.
        awaitUntil({ list.names().toString() }) { list.names().firstOrNull() == "Chat 2" }
        assertEquals(View.VISIBLE, list.row("Chat 2").findViewById<View>(R.id.imageview_pinned).visibility)
    }

    @Test
    fun aRowSwipedLeftShowsDeleteWhichDeletesTheChatOnceConfirmed() {
        val (home, list) = home(2)
        // A left swipe by the same fraction exposes delete, and the confirm dialog is then tapped
        // by its button label.
        list.row("Chat 1").also { it.swipeBy(-it.width * 0.8f) }.findViewById<View>(R.id.action_delete).touch()
        home.tap(home.getString(R.string.me_delete))
        awaitUntil({ list.names().toString() }) { list.names() == listOf("Chat 0") }
        // The room row must be gone from the database as well as from the list.
        assertNull(getWcdb().room.getFirstObject(DBRoomModel.roomId.eq("+20001")))
    }

    /** Home signed in at the stand-in, in Bob's groups "Lab" (focused) and "Band", whose newest text is Bob's [bandSays]. */
    private fun focusedHome(bandSays: String): Pair<RecyclerView, GroupFocusRepository> {
        endEarlierAppWork()
        // Ann is signed in on this device, while Bob is an account on the server that creates both
        // groups.
        val (ann, _, _) = server.signedIn("Ann")
        val bob = server.account("Bob")
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // Bob creates Lab and then Band, each with Ann as a member.
        val (lab, band) = listOf("Lab", "Band").map { server.group(bob.second, it, ann) }
        // Only Band receives a message, the text whose display the folded row is later checked
        // against.
        server.postToGroup(bob, band, ann, bandSays)
        // Waits until Lab is stored as a group and Band's room shows the posted text, so the focus
        // starts on synced data.
        awaitUntil({ "groups not synced" }) {
            getWcdb().group.getFirstObject(DBGroupModel.gid.eq(lab)) != null && getWcdb().room.getFirstObject(DBRoomModel.roomId.eq(band))?.lastDisplayContent == bandSays
        }
        // The focus repository is obtained through a Hilt entry point on the application.
        val repository = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), FocusLeaveNotice.RepositoryEntryPoint::class.java).groupFocusRepository()
        // The refresh is requested and the feature is awaited as enabled before start is called.
        repository.requestRefresh("foreground")
        awaitUntil({ "feature off" }) { repository.featureEnabled }
        // start is a suspend call; runBlocking makes it finish before the list is checked.
        runBlocking { repository.start(lab, null) }
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        // The list has taken the focus in, and settled, once Lab's row shows its focus mark and the pin the focus gives it.
        awaitUntil({ list.names().toString() }) {
            // Requiring !isAnimating keeps later touches off rows that are still moving.
            !list.isAnimating && list.children.any { row -> row.text(R.id.textview_label) == "Lab" && listOf(R.id.imageview_focus, R.id.imageview_pinned).all { row.findViewById<View>(it).isShown } }
        }
        return list to repository
    }

    @Test
    fun theFoldedGroupsRowShowsItsNewestTextAfterTheNameOfItsGroup() {
        val (list, _) = focusedHome(bandSays = "See you at eight")
        // The folded row's label is focus_list_folded_title formatted with the argument 1.
        val folded = list.row(list.context.getString(R.string.focus_list_folded_title, 1))
        // The detail joins the group's name and its newest text with ": ".
        assertEquals("Band: See you at eight", folded.text(R.id.textview_detail))
    }

    @Test
    fun theFocusedGroupsRowSwipedLeftEndsTheFocus() {
        val (list, repository) = focusedHome(bandSays = "Hi")
        // Lab's row, swiped left, exposes action_focus, and touching it must end the focus.
        list.row("Lab").also { it.swipeBy(-it.width * 0.8f) }.findViewById<View>(R.id.action_focus).touch()
        awaitUntil({ "${repository.effectiveNow()}" }) { !repository.effectiveNow().active }
        // With the focus over, Band's row must show again under its own name, and row() waits for
        // it.
        list.row("Band")
    }

    @Test
    fun theFoldedGroupsRowLongPressedOffersEndFocusWhichEndsIt() {
        val (list, repository) = focusedHome(bandSays = "Hi")
        // Long-pressing the folded row opens a popup, and its end-focus entry is found by its
        // string.
        list.row(list.context.getString(R.string.focus_list_folded_title, 1)).longTouch()
        shownText(list.context.getString(R.string.focus_dialog_end_focus))!!.touch()
        awaitUntil({ "${repository.effectiveNow()}" }) { !repository.effectiveNow().active }
        list.row("Band")
    }

    @Test
    fun aRowsTimeAndItsCallsBarMoveEachMinute() {
        val (_, list) = home(1)
        // A call from Chat 0 that started 56 s ago: the row's time is the call's start.
        val started = System.currentTimeMillis() - 56_000
        // The call's start time is 56 s in the past, so its duration reads "00:5x" while the row's
        // date still reads "0 min. ago".
        EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), LCallManager.EntryPoint::class.java).callDataManager
            .addCallData(CallData("RM_1", CallType.ONE_ON_ONE.type, "+20000", CallData.Caller("+20000"), null, started))
        fun times() = list.row("Chat 0").let { it.text(R.id.call_bar_duration) to it.text(R.id.textview_date) }
        awaitUntil({ "${times()}" }) { times().first.startsWith("00:5") }
        // The pair as first bound is kept, to compare against after the minute passes.
        val bound = times()
        assertEquals("0 min. ago", bound.second)

        // A minute has passed since the call started; the row shows what it was bound with until the minute's tick.
        Thread.sleep((started + 60_500 - System.currentTimeMillis()).coerceAtLeast(0))
        idle(1_000)
        // One second of idling does not reach the minute's tick, so the row still shows what it
        // was bound with.
        assertEquals(bound, times())
        // A minute of idling reaches the tick, after which the row reads "01:0x" and "1 min. ago".
        idle(60_000)
        awaitUntil({ "${times()}" }) { times().first.startsWith("01:0") && times().second == "1 min. ago" }
        assertFalse(bound == times())
    }

    @Test
    fun anEndedInstantCallLeavesTheListWhileAnotherCallGoesOn() {
        val (_, list) = home(1)
        val calls = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), LCallManager.EntryPoint::class.java).callDataManager
        val started = System.currentTimeMillis()
        // The two instant calls carry their names, Standup and Review, and each gets a row under
        // that name.
        calls.addCallData(CallData("RM_A", CallType.INSTANT.type, null, CallData.Caller("+20001"), "Standup", started))
        calls.addCallData(CallData("RM_B", CallType.INSTANT.type, null, CallData.Caller("+20002"), "Review", started))
        list.row("Standup")
        list.row("Review")
        // Removing RM_A must drop only Standup, while Review's row stays.
        calls.removeCallData("RM_A")
        awaitUntil({ list.names().toString() }) { "Standup" !in list.names() }
        list.row("Review")
    }
}
