/*
 * Opens GroupChatPopupActivity for a group created on ChatServer, with Ann's account and identity
 * keys in the user manager and only the group's name in the local database. Opening the popup
 * shows the name and fetches the two members. The test then types a message and taps send. It
 * reads Bob's inbox on the server to see the envelope that was delivered to him. Last, it taps
 * maximize, which starts GroupChatContentActivity for the group and finishes the popup.
 */
package com.jalnoria.android.chat.group

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.ui.ChatMessageInputFragment
import com.jalnoria.android.idleUntil
import com.jalnoria.android.network.UrlManager
import com.jalnoria.server.ChatServer
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import com.jalnoria.android.touch
import android.view.View
import org.junit.Assert.assertTrue

/** A group chat opened in the popup sheet, under the app's own component, against the server stand-in; it maximizes to the full screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class GroupChatPopupTest {
    /**
     * Port 0 lets the system pick a free port; the server is closed after the test.
     */
    private val server = ChatServer(port = 0).start()

    @After fun tearDown() = server.close()

    @Test
    fun aGroupChatInThePopupShowsTheGroupsNameSendsToItsMembersAndMaximizes() {
        val app = RuntimeEnvironment.getApplication()
        // Points the app's current environment at this server, so that every request the popup
        // makes goes there.
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
        val (ann, annAuth, annKeys) = server.account("Ann")
        val (bob, bobAuth, _) = server.account("Bob")
        // Ann creates the group with Bob as its other member.
        val gid = server.group(annAuth, "Team", bob)
        // Ann's identity key pair is stored Base64-encoded, so the app can seal outgoing messages
        // as her.
        globalServices.userManager.update {
            account = ann; baseAuth = annAuth
            aciIdentityPublicKey = Base64.encodeBytes(annKeys.publicKey.serialize())
            aciIdentityPrivateKey = Base64.encodeBytes(annKeys.privateKey.serialize())
        }
        // Only the gid and name are stored locally; the member rows come from opening the popup.
        getWcdb().group.insertObject(GroupModel().apply { this.gid = gid; name = "Team" })
        // Gives Robolectric's active network the internet capability, so connectivity checks made
        // through ConnectivityManager report the device online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })

        // setup() takes the popup through create, start and resume.
        val popup: FragmentActivity = Robolectric.buildActivity(GroupChatPopupActivity::class.java, GroupChatPopupActivity.intent(app, gid)).setup().get()
        idleUntil { popup.findViewById<TextView>(R.id.textview_nickname).text.toString() == "Team" }
        // Opening it fetched the members from the server, so the message is sealed for each of them.
        idleUntil { getWcdb().groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(gid)).size == 2 }

        // single() also asserts that the popup holds exactly one input fragment.
        val input = popup.supportFragmentManager.fragments.filterIsInstance<ChatMessageInputFragment>().single()
        input.binding.edittextInput.setText("standup in 5")
        input.binding.buttonSubmit.touch()
        // Re-reads the inbox from the server on each call, since delivery happens in the
        // background.
        fun bobsInbox() = server.call("GET", "v1/messages", bobAuth).getAsJsonObject("data").getAsJsonArray("messages").map { it.asJsonObject }
        idleUntil { bobsInbox().isNotEmpty() }
        val envelope = bobsInbox().single()
        // The envelope comes from Ann but is addressed to the group id, not to Bob's id.
        assertEquals(listOf(ann, gid), listOf(envelope["source"].asString, envelope["destination"].asString))
        // The delivered timestamp equals the timestamp of the one message in the input's
        // view-model list, which ties the envelope to the message just sent.
        assertEquals(input.chatViewModel.listState.value.messages.single().timeStamp, envelope["timestamp"].asLong)

        popup.findViewById<View>(R.id.ib_maximize).touch()
        // started returns the intent the popup launched for that class; its KEY_GROUP_ID extra
        // carries the same gid.
        assertEquals(gid, popup.started(GroupChatContentActivity::class.java)!!.getStringExtra(KEY_GROUP_ID))
        assertTrue(popup.isFinishing)
    }
}
