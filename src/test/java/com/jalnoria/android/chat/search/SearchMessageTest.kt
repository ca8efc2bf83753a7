/*
 * Signs Ann in on the loopback server and has Bob post three texts into group Team and one into
 * group Other. It then waits until the three texts that contain "lunch", in any case, are stored
 * here. The search activity opens for Team, and typing "lunch" must list Team's two matches newest
 * first, which leaves out Other's "lunch" and Team's "no thanks". Tapping the top row must start
 * the group chat activity with the same extras as GroupChatContentActivity.intent for Team at the
 * newest match's timestamp.
 */
package com.jalnoria.android.chat.search

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.GroupChatContentActivity
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.endEarlierAppWork
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.postToGroup
import com.jalnoria.android.chat.group.signedIn
import com.jalnoria.android.chat.group.started
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBMessageModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Searching one conversation finds its matching messages, newest first, each a row that opens the chat at it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class SearchMessageTest {
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    @Test
    fun findsTheConversationsMatchesAsRowsThatOpenTheChatAtThem() {
        endEarlierAppWork()
        val (ann, _, _) = server.signedIn("Ann")
        val bob = server.account("Bob")
        // Home is built so the app runs signed in as Ann; the activity itself is not used again.
        Robolectric.buildActivity(IndexActivity::class.java).setup()
        val (team, other) = listOf("Team", "Other").map { server.group(bob.second, it, ann) }
        val at = System.currentTimeMillis()
        // Each text gets at + index as its time, so "lunch tomorrow then", at at + 2, is Team's
        // newest message.
        listOf("Lunch at noon?", "no thanks", "lunch tomorrow then").forEachIndexed { i, text -> server.postToGroup(bob, team, ann, text, at + i) }
        server.postToGroup(bob, other, ann, "lunch", at + 9)
        // Only messages from at onward are counted, and "lunch" matches in any case, which gives 3
        // here.
        awaitUntil({ "messages not received" }) { getWcdb().message.getAllObjects(DBMessageModel.timeStamp.ge(at)).count { it.messageText.orEmpty().contains("lunch", ignoreCase = true) } == 3 }

        // The search page is launched with the intent that shellIntent builds from a
        // SearchMessageDestination for team.
        val page = Robolectric.buildActivity(SearchMessageActivity::class.java, SearchMessageDestination(team, true, null).shellIntent(app)).setup().get()
        page.findViewById<EditText>(R.id.edittext_search_input).setText("lunch")
        val rows = page.findViewById<RecyclerView>(R.id.recyclerview_chat_history)
        // Reads each attached row's detail text in child order.
        fun details() = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.textview_detail).text.toString() }
        awaitUntil({ details().toString() }) { details() == listOf("lunch tomorrow then", "Lunch at noon?") }

        rows.getChildAt(0).touch()
        val opened = page.started(GroupChatContentActivity::class.java)!!
        val expected = GroupChatContentActivity.intent(app, team, at + 2)
        // The extras are compared as key-to-value maps, because Intent and Bundle do not define
        // value equality.
        assertEquals(expected.extras!!.keySet().associateWith { expected.extras!!.get(it) }, opened.extras!!.keySet().associateWith { opened.extras!!.get(it) })
    }
}
