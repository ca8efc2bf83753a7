/*
 * Robolectric tests that open the group creation page, the member picker and the forward page as
 * activities on a 360×740dp window. The activities are backed by a loopback server, with Ann
 * signed in through globalServices' user manager. Each test taps views with touch and checks what
 * followed: a group on the server and a started chat, or the activity finishing. A new server is
 * made for each test instance and closed afterwards.
 */
package com.jalnoria.android.chat.group

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.mvi.GroupPageContract.MemberAction
import com.jalnoria.android.chat.ui.ChatForwardMessageActivity
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.touch
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The create-group page, the member picker and the forward page on a phone-sized window, tapped where their controls show. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class GroupPickerPagesTest {
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Ann is registered when the instance is built. first is her account and second is her
     * credential, as signIn uses them.
     */
    private val ann = server.account("Ann")

    @After fun tearDown() = server.close()

    private fun signIn() = globalServices.userManager.update { account = ann.first; baseAuth = ann.second }

    @Test
    fun twoContactsTickedOnTheCreatePageMakeAGroupWithThemAndItsChatOpens() {
        val friends = listOf(server.account("Bob").first, server.account("Carl").first)
        signIn()
        // The friends are written as local contacts, named "Friend 0" and "Friend 1", so the
        // create page has rows to list.
        friends.forEachIndexed { i, uid -> getWcdb().contactor.insertObject(ContactorModel().apply { id = uid; name = "Friend $i" }) }
        val page = Robolectric.buildActivity(CreateGroupActivity::class.java, CreateGroupActivity.intent(app)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerview_contacts)
        // Waiting for a holder at position 1 means both rows are bound before the two are tapped.
        awaitUntil({ "no rows" }) { list.findViewHolderForAdapterPosition(1) != null }

        // Rows 0 and 1 are the two friends; touching each checkbox ticks it.
        for (row in 0..1) (list.findViewHolderForAdapterPosition(row) as GroupMemberViewHolder).checkBox!!.touch()
        page.findViewById<View>(R.id.create_button).touch()
        // started consumes the intents the page has started, so this waits until one of them is
        // for the group chat.
        awaitUntil({ "no chat opened" }) { page.started(GroupChatContentActivity::class.java) != null }
        // single fails unless exactly one group was stored locally.
        val gid = getWcdb().group.getAllObjects().single().gid
        // The member list comes from the server using Ann's credential. Both sides are sorted, so
        // only the set matters: the two friends plus Ann as creator.
        val members = server.call("GET", "v1/groups/$gid", ann.second).getAsJsonObject("data").getAsJsonArray("members").map { it.asJsonObject["uid"].asString }
        assertEquals((friends + ann.first).sorted(), members.sorted())
    }

    @Test
    fun theBackArrowsOfTheCreatePageAndTheMemberPickerLeaveThem() {
        signIn()
        val create = Robolectric.buildActivity(CreateGroupActivity::class.java, CreateGroupActivity.intent(app)).setup().get()
        create.findViewById<View>(R.id.ib_back).touch()
        assertTrue(create.isFinishing)

        // The picker needs a real group, so one with Bob is created directly on the server.
        val gid = server.group(ann.second, "Team", server.account("Bob").first)
        val picker = Robolectric.buildActivity(GroupSelectMemberActivity::class.java, GroupSelectMemberActivity.intent(app, gid, MemberAction.ADD)).setup().get()
        picker.findViewById<View>(R.id.ib_back).touch()
        assertTrue(picker.isFinishing)
    }

    @Test
    fun theForwardPagesBackArrowLeavesIt() {
        // A forwarded history of two entries is attached to a text message stored as "h1"; the
        // forward page opens by that id.
        val history = ForwardContext(listOf(Forward(1L, 0, false, "ann", "first", null, null, null, 1L), Forward(2L, 0, false, "bob", "second", null, null, null, 2L)), false)
        DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
            .putWhenNonExist(TextMessage("h1", For.Account("peer"), For.Account("peer"), 5_000L, 5_000L, 5_000L, 0, 0, 0L, 0L, 0, "Chat history", forwardContext = history))
        val intent = Intent(app, ChatForwardMessageActivity::class.java).putExtra(ChatForwardMessageActivity.EXTRA_MESSAGE_ID, "h1")
        val page = Robolectric.buildActivity(ChatForwardMessageActivity::class.java, intent).setup().get()
        // Tapping the title must leave the page open, so the later finish is due to the back arrow
        // alone.
        page.findViewById<View>(R.id.tv_title).touch()
        assertTrue(!page.isFinishing)

        page.findViewById<View>(R.id.ib_back).touch()
        assertTrue(page.isFinishing)
    }
}
