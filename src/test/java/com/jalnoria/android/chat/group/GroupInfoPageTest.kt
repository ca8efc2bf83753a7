/*
 * Seeds a group "g1" and its member rows directly into the database, then opens GroupInfoActivity
 * on them with an account and role chosen per test. It checks which tiles, rows and labels each
 * role sees, expanding and collapsing the member grid, and the dialogs and pages the rows open.
 * The last test uses a real group on ChatServer instead. There, confirming leave removes the
 * member on the server and marks the local group left. open depends on a fixed order: seed, build,
 * set the account, recreate, then wait for the grid.
 */
package com.jalnoria.android.chat.group

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.chat.R
import java.time.Duration
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.idleUntil
import com.jalnoria.android.migration.clickText
import com.jalnoria.android.migration.texts
import com.jalnoria.android.chat.search.SearchMessageActivity
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import com.jalnoria.android.network.UrlManager
import com.jalnoria.server.ChatServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The group info page opened as the group chat's header opens it, over the app's own database, on a phone-sized window; its rows tapped where they show; leaving the group from it, which marks it left here. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class GroupInfoPageTest {

    /**
     * Inserts ann with the given role, bob with role 2, carl with role 1, and then m1..mN with
     * role 2. For example, more = 12 gives 15 members.
     */
    private fun seed(me: String, myRole: Int, anyoneRemove: Boolean, more: Int) = getWcdb().apply {
        group.insertObject(GroupModel().apply { gid = "g1"; name = "Team"; this.anyoneRemove = anyoneRemove })
        groupMemberContactor.insertObjects((listOf(me to myRole, "bob" to 2, "carl" to 1) + (1..more).map { "m$it" to 2 }).map { (uid, role) ->
            GroupMemberContactorModel().apply { gid = "g1"; id = uid; displayName = uid; groupRole = role }
        })
    }

    /**
     * Started per test instance; the page's refresh requests go to it.
     */
    private val server = ChatServer(port = 0).start()

    /**
     * Stops the app's messaging before closing the server it uses.
     */
    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    /**
     * Polls until the grid shows any item or 10 seconds pass. It does not fail on timeout, so an
     * empty grid surfaces in the caller's assertions.
     */
    private fun open(myRole: Int, anyoneRemove: Boolean = false, more: Int = 0): android.app.Activity {
        val app = RuntimeEnvironment.getApplication()
        // The page refreshes the group from the server: the loopback one, where this device is not signed in.
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
        seed("ann", myRole, anyoneRemove, more)
        val controller = Robolectric.buildActivity(GroupInfoActivity::class.java, GroupInfoDestination("g1").shellIntent(app)).setup()
        // Signed in as ann: the page is made anew, as after a sign-in, with the account it reads its role by.
        page(controller.get()).userManager.update { account = "ann" }
        // recreate() rebuilds the page so that it reads its role from the account just set.
        val activity = controller.recreate().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_members)
        val end = System.currentTimeMillis() + 10_000
        while (grid.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return activity
    }

    private fun page(activity: android.app.Activity) =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<GroupInfoFragment>().single()

    private fun tiles(activity: android.app.Activity) =
        (activity.findViewById<RecyclerView>(R.id.rv_members).adapter as GroupInfoMemberAdapter).currentList.map { it.uid }

    @Test
    fun theOwnerSeesEveryMemberTheAddAndRemoveTilesManagementAndDisband() {
        val activity = open(myRole = 0)
        // The members come out as ann, carl, bob, which is role order 0, 1, 2. The owner also gets
        // both the add and remove tiles.
        assertEquals(listOf("ann", "carl", "bob", "+", "-"), tiles(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rel_group_management).visibility)
        assertEquals(activity.getString(R.string.group_disband), activity.findViewById<android.widget.TextView>(R.id.leave_button).text)
    }

    @Test
    fun aPlainMemberMayLeaveButNotRemoveOrManage() {
        val activity = open(myRole = 2)
        // With role 2 and anyoneRemove false, the grid has no remove tile.
        assertTrue("-" !in tiles(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rel_group_management).visibility)
        assertEquals(activity.getString(R.string.group_leave), activity.findViewById<android.widget.TextView>(R.id.leave_button).text)
    }

    @Test
    fun eachRowOfTheOwnersPageOpensItsPageOrDialogAndTheBackArrowLeaves() {
        val activity = open(myRole = 0, more = 12)
        // scrolledIntoView brings the row on screen first, on this 740dp-tall window.
        fun tap(id: Int) = activity.findViewById<View>(id).scrolledIntoView().touch()
        // Of the 15 members, the collapsed grid shows 13, plus the two action tiles.
        assertEquals(13 + 2, tiles(activity).size)
        tap(R.id.tv_view_all)
        // Expanded, the grid shows all 15 members plus the two tiles; collapsing returns it to 13
        // + 2.
        idleUntil { tiles(activity).size == 15 + 2 }
        tap(R.id.tv_collapse)
        idleUntil { tiles(activity).size == 13 + 2 }
        tap(R.id.leave_container)
        // For the owner, the leave row opens the disband dialog, which is then cancelled.
        idleUntil { activity.getString(R.string.group_disband_disband) in activity.texts() }
        activity.clickText(activity.getString(R.string.group_leave_cancel))
        // The management row is tapped in GroupMemberPagesTest (the page opens one page at a time).
        tap(R.id.ll_search_chat_history)
        // started returns the intent the page launched, or null if none.
        assertNotNull(activity.started(SearchMessageActivity::class.java))

        val bar = activity.findViewById<View>(R.id.compose_title_bar)
        val dp = activity.resources.displayMetrics.density
        // A point 24dp from the left edge and 28dp above the bar's bottom lands on the back arrow,
        // which finishes the activity.
        bar.touchAt(24 * dp, bar.height - 28 * dp)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMemberWhoConfirmsLeavingIsTakenOffTheGroupAndThePageCloses() {
        val app = RuntimeEnvironment.getApplication()
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
        // Bob owns this group and Ann is a plain member, so the page offers Ann leave rather than
        // disband.
        val (bob, bobAuth, _) = server.account("Bob")
        val (ann, annAuth, _) = server.account("Ann")
        val gid = server.group(bobAuth, "Team", ann)
        globalServices.userManager.update { account = ann; baseAuth = annAuth }
        val activity = Robolectric.buildActivity(GroupInfoActivity::class.java, GroupInfoDestination(gid).shellIntent(app)).setup().get()
        // The layout already says "Leave": the row is bound once the page has read this account's role.
        idleUntil { activity.findViewById<View>(R.id.leave_container).hasOnClickListeners() && activity.findViewById<android.widget.TextView>(R.id.leave_button).text == activity.getString(R.string.group_leave) }

        activity.findViewById<View>(R.id.leave_container).scrolledIntoView().touch()
        activity.clickText(activity.getString(R.string.group_leave_leave))
        idleUntil { activity.isFinishing }
        // The member list read from the server as Bob now holds only Bob.
        val members = server.call("GET", "v1/groups/$gid", bobAuth).getAsJsonObject("data").getAsJsonArray("members").map { it.asJsonObject["uid"].asString }
        assertEquals(listOf(bob), members)
        // The local group row is kept and its status is set to STATUS_LEFT.
        assertEquals(GroupUtil.STATUS_LEFT, getWcdb().group.getFirstObject(DBGroupModel.gid.eq(gid))!!.status)
    }
}
