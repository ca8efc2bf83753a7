/*
 * Sets up a group on loopbackServer, owned by Ann with Bob as a member. Each test opens the group
 * info page for it, follows one control to the page it leads to, and checks the result on the
 * server. The helpers chain as follows: annsGroupInfo opens the page and waits for Bob's tile. row
 * waits until a uid is both listed and laid out. next builds the activity whose intent a page
 * started, since Robolectric does not launch started activities by itself. pick ticks a row's
 * checkbox and taps done. roles reads member roles back from the server as Ann. The notification
 * test opens NotificationSettingsActivity instead and checks the level both locally and on the
 * server's profile.
 */
package com.jalnoria.android.chat.group

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailActivity
import com.jalnoria.android.setting.NotificationSettingsActivity
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import com.jalnoria.android.touchNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.jalnoria.app.database.models.DBGroupModel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The pages the group info page leads to, through the app's own component and the loopback server: the member
 * picker, the moderator picker (from group management), the member search, and the default group notification
 * level (from the notification settings); on a phone-sized window, tapped where the controls show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class GroupMemberPagesTest {
    /**
     * Each account is a pair: first is the uid and second is the auth used for server calls.
     */
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()
    private val ann = server.account("Ann")
    private val bob = server.account("Bob")

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    /** Ann's group with Bob, and Ann signed in on this device; the group info page opened on it. */
    private fun annsGroupInfo(): Pair<String, Activity> {
        endEarlierAppWork()
        // Ann creates the group with Bob as its only other member.
        val gid = server.group(ann.second, "Team", bob.first)
        globalServices.userManager.update { account = ann.first; baseAuth = ann.second }
        val page = Robolectric.buildActivity(GroupInfoActivity::class.java, GroupInfoDestination(gid).shellIntent(app)).setup().get()
        val members = page.findViewById<RecyclerView>(R.id.rv_members)
        // awaitUntil takes a failure-message lambda and a condition. Bob's tile showing means the
        // page has fetched the members from the server.
        awaitUntil({ "no members" }) { uids(members).contains(bob.first) }
        return gid to page
    }

    /**
     * The adapter type differs between pages; only its list of GroupMemberModel is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun uids(list: RecyclerView) = (list.adapter as ListAdapter<GroupMemberModel, *>).currentList.map { it.uid }

    /** The row of [uid], once the list has laid it out. */
    private fun row(list: RecyclerView, uid: String): RecyclerView.ViewHolder {
        // Waits both for the uid to be listed and for its position to have a bound view holder,
        // since a listed row may not yet be laid out.
        awaitUntil({ uids(list).toString() }) { uid in uids(list) && list.findViewHolderForAdapterPosition(uids(list).indexOf(uid)) != null }
        return list.findViewHolderForAdapterPosition(uids(list).indexOf(uid))!!
    }

    /** The activity [from] started, made and shown. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: android.content.Intent? = null
        // Polls because the page starts the next activity asynchronously; the intent found is then
        // built and set up.
        awaitUntil({ "$type not started" }) { intent = from.started(type); intent != null }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Ticks [uid] on a picker page and confirms. */
    private fun pick(picker: Activity, uid: String) {
        // Used for both the member picker and the moderator picker, which share this list id and
        // done button.
        val list = picker.findViewById<RecyclerView>(R.id.recyclerview_contacts)
        (row(list, uid) as GroupMemberViewHolder).checkBox!!.touch()
        picker.findViewById<View>(R.id.done_button).touch()
    }

    /**
     * The result maps each member's uid to the role the server reports.
     */
    private fun roles(gid: String) = server.call("GET", "v1/groups/$gid", ann.second).getAsJsonObject("data").getAsJsonArray("members")
        .associate { it.asJsonObject["uid"].asString to it.asJsonObject["role"].asInt }

    @Test
    fun eachMemberTileOfTheGroupInfoShowsTheMembersName() {
        val members = annsGroupInfo().second.findViewById<RecyclerView>(R.id.rv_members)
        for ((uid, name) in listOf(ann.first to "Ann", bob.first to "Bob")) {
            val label = row(members, uid).itemView.findViewById<TextView>(R.id.tv_name)
            // The label must be shown with a nonzero size, not just hold the right text.
            awaitUntil({ "${label.text} ${label.width}x${label.height}" }) { label.isShown && label.width > 0 && label.height > 0 && label.text.toString() == name }
        }
    }

    @Test
    fun theMemberPickerAddsTheTickedContactToTheGroup() {
        val carl = server.account("Carl").first
        // Carl is stored as a local contact so that the picker can list him.
        getWcdb().contactor.insertObject(ContactorModel().apply { id = carl; name = "Carl" })
        val (gid, info) = annsGroupInfo()
        row(info.findViewById(R.id.rv_members), "+").itemView.touch()
        val picker = next(info, GroupSelectMemberActivity::class.java)
        pick(picker, carl)
        awaitUntil({ "picker still open" }) { picker.isFinishing }
        // The picked contact joins with role 2, and the existing roles are unchanged.
        assertEquals(mapOf(ann.first to 0, bob.first to 2, carl to 2), roles(gid))
    }

    @Test
    fun theModeratorPickerFromGroupManagementMakesTheTickedMemberAModerator() {
        val (gid, info) = annsGroupInfo()
        info.findViewById<View>(R.id.rel_group_management).scrolledIntoView().touch()
        val management = next(info, GroupManagementActivity::class.java)
        // The "+" tile of the moderators list opens the moderator picker.
        row(management.findViewById(R.id.rv_moderators), "+").itemView.touch()
        pick(next(management, GroupModeratorsManagementActivity::class.java), bob.first)
        // Picking Bob raises his role from 2 to 1.
        awaitUntil({ roles(gid).toString() }) { roles(gid)[bob.first] == 1 }
    }

    @Test
    fun aModeratorRenamesTheGroupByTappingItsNameOnTheInfoPage() {
        val (gid, info) = annsGroupInfo()
        // The name becomes clickable and enabled only once the page has the data it decides
        // editing from, so the tap waits for that.
        awaitUntil({ "name not editable" }) { info.nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "group_name" && SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config } }
        touchNode { it.config.getOrNull(SemanticsProperties.TestTag) == "group_name" }
        // The padded "  Crew " is stored trimmed, both locally and on the server.
        info.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("  Crew "))
        touchNode { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == info.getString(R.string.group_operation_done) } == true }
        awaitUntil({ "not renamed" }) { getWcdb().group.getFirstObject(DBGroupModel.gid.eq(gid))?.name == "Crew" }
        assertEquals("Crew", server.call("GET", "v1/groups/$gid", ann.second).getAsJsonObject("data")["name"].asString)
    }

    @Test
    fun theOwnersManagementSwitchesReachTheGroupOnTheServer() {
        val (gid, info) = annsGroupInfo()
        info.findViewById<View>(R.id.rel_group_management).scrolledIntoView().touch()
        val management = next(info, GroupManagementActivity::class.java)
        val onServer = { server.call("GET", "v1/groups/$gid", ann.second).getAsJsonObject("data") }
        // Each switch is toggled in turn; the first should set invitationRule to 1 and the second
        // should set criticalAlert to true on the server.
        for ((id, done) in listOf<Pair<Int, () -> Boolean>>(R.id.switch_can_add to { onServer()["invitationRule"].asInt == 1 }, R.id.switch_can_critical_alert to { onServer()["criticalAlert"].asBoolean })) {
            val switch = management.findViewById<View>(id)
            // The switches start disabled until the page has loaded the group.
            awaitUntil({ "switch off" }) { switch.isEnabled }
            switch.touch()
            awaitUntil({ onServer().toString() }, done)
        }
    }

    @Test
    fun aModeratorMakesThePlainGroupEncryptedFromItsInfoPage() {
        val (gid, info) = annsGroupInfo()
        val upgrade = info.getString(R.string.group_upgrade_to_encrypted)
        awaitUntil({ "no upgrade button" }) { info.nodes().any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == upgrade } == true } }
        touchNode { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == upgrade } == true }
        val confirm = info.getString(R.string.group_upgrade_button)
        awaitUntil({ "no dialog" }) { info.nodes().any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == confirm } == true } }
        touchNode { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == confirm } == true }
        // Confirming the dialog makes the server report the group as encrypted.
        awaitUntil({ "not encrypted" }) { server.call("GET", "v1/groups/$gid", ann.second).getAsJsonObject("data")["encrypted"].asBoolean }
    }

    @Test
    fun theMemberSearchFindsAMemberByNameAndOpensTheirDetail() {
        val (_, info) = annsGroupInfo()
        // Tapping the search box starts GroupMembersSearchActivity rather than filtering in place.
        info.findViewById<View>(R.id.edittext_search_input).touch()
        val search = next(info, GroupMembersSearchActivity::class.java)
        awaitUntil({ "no search box" }) { search.nodes().any { SemanticsActions.SetText in it.config } }
        search.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("bo"))
        val results = search.findViewById<RecyclerView>(R.id.recyclerview_chat_history)
        // "bo" matches only Bob among the two members, so exactly one result is expected.
        awaitUntil({ "no results" }) { results.adapter!!.itemCount == 1 && results.findViewHolderForAdapterPosition(0) != null }
        results.findViewHolderForAdapterPosition(0)!!.itemView.touch()
        // The result's tap opens ContactDetailActivity with Bob's uid in EXTRA_ID.
        assertEquals(bob.first, search.started(ContactDetailActivity::class.java)!!.getStringExtra(ContactDetailActivity.EXTRA_ID))
    }

    @Test
    fun theDefaultGroupNotificationLevelIsChosenFromTheNotificationSettingsAndKeptOnTheServer() {
        // Starts from level 0, so reaching 1 shows the choice took effect.
        globalServices.userManager.update { account = ann.first; baseAuth = ann.second; globalNotification = 0 }
        val controller = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup()
        val settings = controller.get()
        awaitUntil({ settings.texts().toString() }) { settings.getString(R.string.notification_group_chat_notification) in settings.texts() }
        settings.tap(settings.getString(R.string.notification_group_chat_notification))
        val page = next(settings, GroupGlobalNotificationSettingsActivity::class.java)
        awaitUntil({ page.texts().toString() }) { page.getString(R.string.notification_mention_only) in page.texts() }
        page.tap(page.getString(R.string.notification_mention_only))
        // Mention only is stored as level 1, both in the user data and on the server's profile.
        awaitUntil({ "not kept" }) { globalServices.userManager.getUserData()!!.globalNotification == 1 }
        val profile = server.call("GET", "v3/directory/profile", ann.second).getAsJsonObject("data")
        assertEquals(1, profile["globalNotification"].asInt)

        // Pausing and resuming the settings page makes it show the level just chosen.
        controller.pause().resume()
        awaitUntil({ settings.texts().toString() }) { settings.getString(R.string.notification_mention_only) in settings.texts() }
    }
}
