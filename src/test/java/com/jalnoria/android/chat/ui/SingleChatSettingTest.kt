/*
 * Checks the one-to-one chat settings page of SingleChatSettingActivity against a real HTTP server
 * run by NetworkRig, with Robolectric driving the activities. Most tests call openAsAnn to
 * register Ann, seed Bob's contact and room rows, and open the page. They then touch a row and
 * poll with awaitUntil until both the local database row (kept) and the server's conversation
 * record (onServer) show the change. The remove and common-groups tests build their own setup
 * instead, because they need a mutual friendship or seeded group tables. Each test gets a fresh
 * rig, which tearDown closes.
 */
package com.jalnoria.android.chat.ui

import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.jalnoria.android.base.notification.NotificationChannelIds
import com.jalnoria.android.chat.group.CreateGroupActivity
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.setting.ChatArchiveSettingsActivity
import com.jalnoria.android.chat.setting.archive.toArchiveTimeDisplayText
import com.jalnoria.android.setting.texts
import java.util.concurrent.TimeUnit
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import com.jalnoria.android.windowRoots
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.DBContactorModel
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The one-to-one chat settings page: its rows (mute, disappearing messages, sound, new group, block), the groups in common with the contact, and removing the contact. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class SingleChatSettingTest {
    /**
     * One rig per test instance, so each test starts with its own server and accounts.
     */
    private val rig = NetworkRig()

    /**
     * Closing the rig after every test stops its server so the next test can start a new one.
     */
    @After fun tearDown() = rig.close()

    /** Bob's chat settings page opened as Ann, signed in on the server stand-in; Ann's credential. */
    private fun openAsAnn(contact: String = BOB): Pair<SingleChatSettingActivity, String> {
        // Points the current environment's server URL at the rig before any request, so the
        // register and activity calls below reach this server.
        val app = RuntimeEnvironment.getApplication()
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        // Signs the app in as Ann: account and basic auth come from the registration, and
        // microToken is cleared so only baseAuth is set.
        getGlobalServices().userManager.update { account = ann; baseAuth = annAuth; microToken = null }
        // Bob's contact and room rows are seeded before the activity starts, so the page has a
        // name to show and a room row for kept() to read.
        getWcdb().contactor.insertOrReplaceObject(ContactorModel().apply { id = BOB; name = "Bob" })
        getWcdb().room.insertObject(RoomModel().apply { roomId = BOB; roomName = "Bob" })
        // An empty contact becomes Ann's own id, which opens her own chat's settings; that is how
        // theOwnChatOffersOnlyTheNewGroupAndBlockRows reaches it.
        val page = Robolectric.buildActivity(SingleChatSettingActivity::class.java, SingleChatSettingActivity.intent(app, contact.ifEmpty { ann })).setup().get()
        val name = { page.findViewById<TextView>(R.id.tv_name)?.text.toString() }
        // Returns only once the name view shows text, so tests start touching rows after the page
        // has loaded its contact.
        awaitUntil(name) { name().isNotEmpty() }
        return page to annAuth
    }

    /**
     * Posts a conversation lookup for BOB with the given credential and returns the first entry of
     * data.conversations; this is the server's record of the mute, block and expiry values.
     */
    private fun onServer(auth: String) = rig.server.call("POST", "v1/conversation/get", auth, """{"conversations":["$BOB"]}""")
        .getAsJsonObject("data").getAsJsonArray("conversations")[0].asJsonObject

    /**
     * The local room row for BOB, or null if it is missing; the awaits poll this until the page
     * has written its change.
     */
    private fun kept() = getWcdb().room.getFirstObject(DBRoomModel.roomId.eq(BOB))

    /**
     * Flattens a view tree depth-first with the root first, for example a root with two leaf
     * children gives [root, child0, child1].
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theMuteSwitchMutesTheChatOnTheServerAndHere() {
        val (page, auth) = openAsAnn()

        // Touching the switch writes the mute state locally and on the server; the two checks
        // below poll each side separately because they may finish at different times.
        page.findViewById<View>(R.id.switch2mute1on1).touch()

        awaitUntil({ "kept ${kept()?.muteStatus}" }) { kept()?.muteStatus == 1 }
        assertEquals(1, onServer(auth)["mute_status"].asInt)
    }

    @Test
    fun theBlockRowBlocksOnceConfirmedAndATapMoreUnblocks() {
        val (page, auth) = openAsAnn()
        val row = page.findViewById<TextView>(R.id.cl_block)
        // Looks for the confirm button first in the page window and then in the latest dialog's
        // window, since the block sheet may be shown in either.
        val confirm = { listOfNotNull(page.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView).firstNotNullOfOrNull { it.findViewById<View>(R.id.tv_block) } }

        row.touch()
        var at: List<Int>? = null // the sheet slides in, laid out frame by frame as a device draws it: its button is touched once it stays put
        awaitUntil({ "no block dialog" }) {
            windowRoots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            // Each poll lays out every test root, then records the confirm button's window
            // position only if it is shown and its bottom fits inside its root (y + height <= root
            // height); the poll passes only when that position is non-null and equal to the
            // previous poll's, e.g. [0,1200] then [0,1200], and each poll stores its position in
            // at for the next.
            confirm()?.takeIf { it.isShown }?.let { v -> IntArray(2).also(v::getLocationInWindow).toList().takeIf { it[1] + v.height <= v.rootView.height } }.let { now -> (now != null && now == at).also { at = now } }
        }
        // Safe to force here because the await above only passes with a non-null position, which
        // needs the button to be found.
        confirm()!!.touch()
        // Waits for both the stored status and the row label; the label switching to the unblock
        // text is what lets the next touch unblock without a confirm step.
        awaitUntil({ "kept ${kept()?.blockStatus}, row ${row.text}" }) { kept()?.blockStatus == 1 && row.text.toString() == page.getString(R.string.contact_unblock_users) }
        assertEquals(1, onServer(auth)["block_status"].asInt)

        // A second touch on the now-unblock row clears the block, and the test checks it locally
        // and on the server.
        row.touch()
        awaitUntil({ "kept ${kept()?.blockStatus}" }) { kept()?.blockStatus == 0 }
        assertEquals(0, onServer(auth)["block_status"].asInt)
    }

    @Test
    fun theDisappearingRowOpensTheTimesOfThisChatAndThePickIsKeptHereAndOnTheServer() {
        val (page, auth) = openAsAnn()
        // One day in seconds, turned into the same display text the time picker and the row use,
        // so the lookups below match what is shown.
        val day = TimeUnit.DAYS.toSeconds(1).toArchiveTimeDisplayText()

        page.findViewById<View>(R.id.disappearing_time_container).touch()
        // The row starts ChatArchiveSettingsActivity; the test builds that activity from the
        // started intent to act on it directly.
        val times = Robolectric.buildActivity(ChatArchiveSettingsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        awaitUntil({ times.texts().toString() }) { day in times.texts() }
        touchText(day)
        touchText(times.getString(R.string.chat_dialog_ok))

        // The expiry is stored in seconds, so one day must read 86400 both in the room row and on
        // the server.
        awaitUntil({ "kept ${kept()?.messageExpiry}" }) { kept()?.messageExpiry?.toLong() == TimeUnit.DAYS.toSeconds(1) }
        assertEquals(TimeUnit.DAYS.toSeconds(1), onServer(auth)["message_expiry"].asLong)
        val shown = { page.findViewById<TextView>(R.id.disappearing_time_text).text.toString() }
        awaitUntil(shown) { shown() == day }
    }

    @Test
    fun theSoundRowOpensTheSystemSettingsOfTheChatsOwnChannel() {
        val (page, _) = openAsAnn()

        page.findViewById<View>(R.id.rel_notification_sound).touch()

        val opened = shadowOf(page).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(BOB, opened.getStringExtra(Settings.EXTRA_CONVERSATION_ID))
        // The channel id is the MESSAGE channel id plus "_" plus the contact id, so Bob's chat
        // gets its own channel; the sound row opens that channel's system settings page.
        assertNotNull(page.getSystemService(NotificationManager::class.java).getNotificationChannel("${NotificationChannelIds.MESSAGE}_$BOB"))
    }

    @Test
    fun theNewGroupRowOpensGroupCreationWithTheContactPicked() {
        val (page, _) = openAsAnn()

        page.findViewById<View>(R.id.imageview_create_group).touch()

        val opened = shadowOf(page).nextStartedActivity
        assertEquals(CreateGroupActivity::class.java.name, opened.component!!.className)
        val create = Robolectric.buildActivity(CreateGroupActivity::class.java, opened).setup().get()
        // The count title reads "1" because Bob is already picked when the group creation page
        // opens, and with one member picked the create button is enabled.
        assertEquals("1", create.findViewById<TextView>(R.id.tv_contact_title).text.toString())
        assertTrue(create.findViewById<View>(R.id.create_button).isEnabled)
    }

    @Test
    fun theOwnChatOffersOnlyTheNewGroupAndBlockRows() {
        // An empty contact opens Ann's own chat through openAsAnn's ifEmpty.
        val (page, _) = openAsAnn(contact = "")
        val shownRows = { listOf(R.id.switch2mute1on1, R.id.disappearing_time_container, R.id.rel_group_in_common, R.id.rel_remove, R.id.imageview_create_group, R.id.cl_block).filter { page.findViewById<View>(it).isShown } }

        // Polls until only the new-group and block rows are shown; the order of the expected list
        // matches the order of the ids checked.
        awaitUntil({ shownRows().toString() }) { shownRows() == listOf(R.id.imageview_create_group, R.id.cl_block) }
    }

    @Test
    fun theRemoveRowRemovesTheFriendOnTheServerHereAndClosesThePage() = runBlocking<Unit> {
        val app = RuntimeEnvironment.getApplication()
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        val users = getGlobalServices().userManager
        users.update { account = ann; baseAuth = annAuth; microToken = null }
        // Ann asks Bob for friendship; status 0 is the success the test expects.
        assertEquals(0, ContactorUtil.fetchAddFriendRequest(app, bob, "chat", ann, "ask").status)
        users.update { account = bob; baseAuth = bobAuth; microToken = null }
        // Bob, signed in, accepts Ann's request, so the two are friends on the server before the
        // page opens.
        assertEquals(0, ContactorUtil.fetchAddFriendRequest(app, ann, "chat", bob, "accept").status)
        // Signs back in as Ann, since the removal must be made from her side.
        users.update { account = ann; baseAuth = annAuth; microToken = null }
        getWcdb().contactor.insertOrReplaceObject(ContactorModel().apply { id = bob; name = "Bob" })

        val settings = Robolectric.buildActivity(SingleChatSettingActivity::class.java, SingleChatSettingActivity.intent(app, bob)).setup().get()
        val name = { settings.findViewById<TextView>(R.id.tv_name)?.text.toString() }
        // Waiting for "Bob" ensures the page has loaded the contact row before the remove row is
        // touched.
        awaitUntil(name) { name() == "Bob" }
        settings.findViewById<android.view.View>(R.id.rel_remove).touch()
        touchText(settings.getString(R.string.contact_remove_dialog_yes))

        // The page finishes itself after removing the contact, and the test waits for that before
        // checking the database.
        awaitUntil({ "finishing ${settings.isFinishing}" }) { settings.isFinishing }
        assertNull(getWcdb().contactor.getFirstObject(DBContactorModel.id.eq(bob)))
        // No longer friends on the server: Bob's old request cannot be accepted again.
        assertNotEquals(0, ContactorUtil.fetchAddFriendRequest(app, bob, "chat", ann, "accept").status)
    }

    @Test
    fun theCommonGroupsRowListsTheActiveGroupsSharedWithTheContact() {
        val app = RuntimeEnvironment.getApplication()
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        // Only the account id is set because this test makes no server calls; the common groups
        // are read from the local tables seeded below.
        getGlobalServices().userManager.update { account = "+100" }
        getWcdb().contactor.insertOrReplaceObject(ContactorModel().apply { id = "+200"; name = "Bob" })
        // Status 0 groups are active and g3 has status 1, so only g1, g2 and g4 can count.
        getWcdb().group.insertObjects(listOf(Triple("g1", "Ops", 0), Triple("g2", "Lab", 0), Triple("g3", "Gone", 1), Triple("g4", "Mine", 0)).map { (gid, name, status) ->
            GroupModel().apply { this.gid = gid; this.name = name; this.status = status }
        })
        // Both +100 and +200 are members of g1, g2 and g3; g4 holds only +100. With g3 inactive,
        // the shared active groups are g1 (Ops) and g2 (Lab), which gives the count of 2 awaited
        // below.
        getWcdb().groupMemberContactor.insertObjects(listOf("g1" to "+100", "g1" to "+200", "g2" to "+200", "g2" to "+100", "g3" to "+100", "g3" to "+200", "g4" to "+100")
            .map { (gid, member) -> GroupMemberContactorModel().apply { this.gid = gid; id = member } })

        val settings = Robolectric.buildActivity(SingleChatSettingActivity::class.java, SingleChatSettingActivity.intent(app, "+200")).setup().get()
        val count = { settings.findViewById<TextView>(R.id.tv_common_group_count)?.text.toString() }
        awaitUntil(count) { count() == "2" }
        settings.findViewById<android.view.View>(R.id.rel_group_in_common).touch()

        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(GroupInCommonActivity::class.java.name, opened.component!!.className)
        val page = Robolectric.buildActivity(GroupInCommonActivity::class.java, opened).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerview_group)
        val names = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textview_group_name).text.toString() } }
        // The list is read from the laid-out rows; it must show exactly the two shared active
        // groups, Lab before Ops.
        awaitUntil({ names().toString() }) { names() == listOf("Lab", "Ops") }
    }

    private companion object {
        /**
         * Used as Bob's id both in the contact and room rows and in the server lookup, so every
         * check refers to the same conversation.
         */
        const val BOB = "+200"
    }
}
