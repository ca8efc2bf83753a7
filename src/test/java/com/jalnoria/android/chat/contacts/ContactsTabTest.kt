/*
 * Runs the home activity under Robolectric against a loopback server and drives it by touch. One
 * test seeds the database with an account, contacts and groups, then checks the names the contacts
 * tab lists, the groups tab's order and that tapping a group opens its chat. The other asks the
 * server for one account's invite code, types it into the add contact sheet as another account and
 * checks the detail page that opens. Lists are read from the resumed fragment tree, and each
 * result is waited on with awaitUntil.
 */
package com.jalnoria.android.chat.contacts

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsall.ContactsAllFragment
import com.jalnoria.android.chat.contacts.contactsgroup.GroupsFragment
import com.jalnoria.android.chat.group.GroupChatFragment
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.touch
import com.jalnoria.android.touchNode
import com.jalnoria.android.touchText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupModel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailActivity
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.group.started
import com.jalnoria.android.chat.invite.InviteCodeActivity
import com.jalnoria.android.setting.nodes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home screen's contacts tab: the contacts by the name they show, the active groups by name, and a tapped group's chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ContactsTabTest {
    /**
     * Each test instance gets its own loopback server, closed in tearDown.
     */
    private val server = loopbackServer()

    @After fun tearDown() {
        // Messaging is stopped before the server it talks to is closed.
        stopMessaging()
        server.close()
    }

    /**
     * Collects every resumed fragment, depth first, each followed by its resumed children; a
     * fragment that is not resumed is skipped together with all of its children.
     */
    private fun shown(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isResumed }.flatMap { listOf(it) + shown(it.childFragmentManager) }

    /** A touch on the node described by [text]. */
    private fun touchDescribed(text: String) = touchNode("described '$text'") { text in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /**
     * Reads the group name of each child currently laid out, so only rows the RecyclerView has
     * bound are listed, in screen order.
     */
    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textview_group_name).text.toString() }

    @Test
    fun theTabListsContactsThenActiveGroupsByNameAndATappedGroupOpensItsChat() {
        // The signed in account is set before the activity starts.
        getGlobalServices().userManager.update { account = "+10001" }
        // Carl has a remark, so the list shows the remark Amy in his place; Amy sorts before Zed.
        getWcdb().contactor.insertObjects(listOf(
            ContactorModel().apply { id = "+10003"; name = "Zed" },
            ContactorModel().apply { id = "+10002"; name = "Carl"; remark = "Amy" },
        ))
        // g3 has status 1 and must not show in the groups tab; the other two come by name, Lab
        // before Ops.
        getWcdb().group.insertObjects(listOf(Triple("g1", "Ops", 0), Triple("g2", "Lab", 0), Triple("g3", "Gone", 1)).map { (gid, name, status) ->
            GroupModel().apply { this.gid = gid; this.name = name; this.status = status }
        })
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // The contacts tab is found by its content description, not by its text.
        touchDescribed(home.getString(R.string.chat_contacts))
        idle()

        // The All contacts page's root view is the RecyclerView itself.
        val all = shown(home.supportFragmentManager).filterIsInstance<ContactsAllFragment>().single().requireView() as RecyclerView
        awaitUntil({ names(all).toString() }) { names(all) == listOf("Amy", "Zed") }

        touchText(home.getString(R.string.contact_groups))
        val groups = shown(home.supportFragmentManager).filterIsInstance<GroupsFragment>().single().binding.recyclerviewGroup
        awaitUntil({ names(groups).toString() }) { names(groups) == listOf("Lab", "Ops") }
        // Child 0 is Lab, group g2, so the chat that opens must carry that group id.
        groups.getChildAt(0).touch()
        awaitUntil({ home.texts().toString() }) { shown(home.supportFragmentManager).any { it is GroupChatFragment && it.groupId == "g2" } }
    }

    @Test
    fun aCodeTypedInTheAddContactSheetOpensTheDetailOfItsAccount() {
        // Both accounts are registered on the server; the third part of each is not needed here.
        val (ann, annAuth, _) = server.account("Ann")
        val (bob, bobAuth, _) = server.account("Bob")
        // The invite code is read from the data object of the server's response to Bob's request.
        val code = server.call("PUT", "v1/invitation/code", bobAuth, "{}").getAsJsonObject("data")["inviteCode"].asString
        // Ann signs in with her own auth, so the code she types belongs to another account.
        getGlobalServices().userManager.update { account = ann; baseAuth = annAuth }
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        touchDescribed(home.getString(R.string.chat_contacts))
        idle()

        touchText(home.getString(R.string.chat_option_add_contact))
        // The sheet's code field is found as a node that supports SetText.
        awaitUntil({ home.texts().toString() }) { home.nodes().any { SemanticsActions.SetText in it.config } }
        // Sets the text through the semantics action, as typing would.
        home.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        touchText(home.getString(R.string.invite_enter_code))
        var detail: android.content.Intent? = null
        // detail is filled inside the wait, so it holds the intent once the page starts.
        awaitUntil({ home.texts().toString() }) { detail = home.started(ContactDetailActivity::class.java); detail != null }
        // The detail page must open for Bob's account, with the invite code source type.
        assertEquals(bob to InviteCodeActivity.SOURCE_TYPE, detail!!.getStringExtra(ContactDetailActivity.EXTRA_ID) to detail!!.getStringExtra(ContactDetailActivity.EXTRA_SOURCE_TYPE))
    }
}
