/*
 * Runs the home screen against the loopback server with Ann signed in and group g1 focused through
 * the app's own Hilt-provided focus repository. The first test deletes the focused row and checks
 * that a later focus change and a full run of the pin coordinator do not bring it back. The second
 * focuses g1 while g2 has a room, and waits until the list shows the folded-row title counting one
 * other group. Each test must turn the feature on through a refresh before calling `start`.
 */
package com.jalnoria.android.chat.focus

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.endEarlierAppWork
import com.jalnoria.android.chat.recent.RecentChatViewModel
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.stopMessaging
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.models.RoomModel
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The focused group's row in the home chat list, through the app's own component and the loopback server. */
@RunWith(RobolectricTestRunner::class)
class FocusChatListTest {
    /**
     * A new loopback server per test; teardown stops messaging before closing it, so no client
     * work is still aimed at a closed server.
     */
    private val server = loopbackServer()

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    @Test
    fun aDeletedFocusedRowStaysDeletedWhileTheFocusLasts() {
        endEarlierAppWork()
        val (ann, annAuth, _) = server.account("Ann")
        globalServices.userManager.update { account = ann; baseAuth = annAuth }
        getWcdb().group.insertOrReplaceObject(GroupModel().apply { gid = "g1"; name = "Lab"; status = 0 })
        // Fetched through the entry point, this is the same repository instance that the home
        // screen's components use.
        val repository = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), FocusLeaveNotice.RepositoryEntryPoint::class.java).groupFocusRepository()
        repository.requestRefresh("foreground")
        // `start` is only called after the refresh has turned the feature on.
        awaitUntil({ "feature off" }) { repository.featureEnabled }
        // Focus on g1 with no end time (null duration).
        runBlocking { repository.start("g1", null) }

        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // Keyed to the home activity, so this is the view model the screen itself shows.
        val list = ViewModelProvider(home)[RecentChatViewModel::class.java]
        fun room() = getWcdb().room.getFirstObject(DBRoomModel.roomId.eq("g1"))
        fun row() = list.snapshots.value.rooms.firstOrNull { it.roomId == "g1" }
        // The focused group can show either as a stored room row or as the synthesized focus room,
        // so either one is accepted once the room is pinned.
        awaitUntil({ list.snapshots.value.toString() }) { room()?.pinnedTime != null && (row() ?: list.snapshots.value.synthesizedFocusRoom) != null }

        // Deletes whichever of the two forms is shown at that moment.
        list.deleteChat(row() ?: list.snapshots.value.synthesizedFocusRoom!!)
        // The mark reaches the list before the rooms reloaded after the removal do: wait for both.
        awaitUntil({ list.snapshots.value.toString() }) { room() == null && row() == null && "g1" in list.snapshots.value.deletedFocusGids }
        // A later change of the focus (its end time) runs the pin pass again: the row is not made anew.
        runBlocking { repository.changeUntil(FocusDuration.ONE_HOUR.seconds) }
        awaitUntil({ list.snapshots.value.toString() }) { list.snapshots.value.focus.until != null }
        // That pass runs on the coordinator's own threads: one run to its end under the changed focus decides as it does.
        runBlocking { list.focusPinCoordinator.reconcile() }
        // Lets any work posted by the reconcile run before the final checks.
        idle(500)
        assertNull(room())
        assertNull(row())
    }

    @Test
    fun otherGroupsFoldIntoOneTitledRowWhileAGroupIsFocused() {
        endEarlierAppWork()
        val (ann, annAuth, _) = server.account("Ann")
        globalServices.userManager.update { account = ann; baseAuth = annAuth }
        getWcdb().group.insertOrReplaceObject(GroupModel().apply { gid = "g1"; name = "Lab"; status = 0 })
        getWcdb().group.insertOrReplaceObject(GroupModel().apply { gid = "g2"; name = "Band"; status = 0 })
        // g2 is given a room of type 1 with an activity time, so that it has a row to fold.
        getWcdb().room.insertObject(RoomModel().apply { roomId = "g2"; roomName = "Band"; roomType = 1; lastActiveTime = 5L })
        val repository = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), FocusLeaveNotice.RepositoryEntryPoint::class.java).groupFocusRepository()
        repository.requestRefresh("foreground")
        awaitUntil({ "feature off" }) { repository.featureEnabled }
        runBlocking { repository.start("g1", null) }

        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // The expected title is formatted with a count of 1, for the single other group g2.
        val title = home.getString(ChatR.string.focus_list_folded_title, 1)
        // Collects the text of every TextView under the view, descending through view groups; any
        // other view gives an empty list.
        fun texts(v: View): List<String> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: listOfNotNull((v as? TextView)?.text?.toString())
        val list = home.findViewById<RecyclerView>(ChatR.id.recycler_view_recent_message)
        // The title shows only after the focus state reaches the list, so it is waited for.
        awaitUntil({ texts(list).toString() }) { title in texts(list) }
    }
}
