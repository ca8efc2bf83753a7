/*
 * Seeds the app's database with contacts, groups and messages, then searches "moon" both through a
 * running SearchActivity and directly through WcdbGlobalSearchSource. The expected counts show
 * that matching ignores case and finds substrings: "Moon", "MOON" and "honeymoon" all match. The
 * UI test polls the main looper until the history list fills. The source tests check grouping per
 * conversation, newest-first order, the rooms limit, and that _ and % in a key are taken
 * literally.
 */
package com.jalnoria.android.search

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.models.MessageModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search page started as the home search button starts it, over the app's own database. */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchTest {

    /**
     * The sender is the room itself, and both timestamps get the same value, so the order is the
     * same whichever one the query sorts by.
     */
    private fun message(id: String, room: String, text: String, time: Long) = MessageModel().apply {
        this.id = id; roomId = room; fromWho = room; messageText = text; timeStamp = time; systemShowTimestamp = time
    }

    /**
     * apply returns the database, so the source tests can pass the seeded instance straight to
     * WcdbGlobalSearchSource.
     */
    private fun seed() = getWcdb().apply {
        contactor.insertObjects(listOf(
            ContactorModel().apply { id = "alice"; name = "Alice Moon" },
            ContactorModel().apply { id = "bob"; name = "Bob" },
        ))
        group.insertObjects(listOf(
            GroupModel().apply { gid = "g1"; name = "Moon club" },
            GroupModel().apply { gid = "g2"; name = "Moon leavers"; status = 1 },
        ))
        // For "moon", m1 and m2 match in bob, m4 matches in carol ("honeymoon"), and m3 matches
        // nothing. That gives two conversations.
        message.insertObjects(listOf(
            message("m1", "bob", "the moon is full", 1), message("m2", "bob", "MOON again", 2),
            message("m3", "alice", "hello", 3), message("m4", "carol", "honeymoon photos", 4),
        ))
    }

    @Test
    fun typingAKeyListsTheMatchingContactGroupAndConversations() {
        seed()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edittext_search_input).setText("moon")
        val contacts = activity.findViewById<RecyclerView>(R.id.recyclerview_contacts)
        val groups = activity.findViewById<RecyclerView>(R.id.recyclerview_group)
        val history = activity.findViewById<RecyclerView>(R.id.recyclerview_chat_history)
        // Ten-second deadline. Each pass advances the main looper by 100 ms and sleeps 20 ms so
        // background queries can finish, and the loop ends early once history shows two rows.
        val end = System.currentTimeMillis() + 10_000
        while (history.adapter!!.itemCount < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Only "Alice Moon" matches; "Bob" does not.
        assertEquals(1, contacts.adapter!!.itemCount)
        // A group the user left is not offered.
        assertEquals(1, groups.adapter!!.itemCount)
        assertEquals(2, history.adapter!!.itemCount)
    }

    @Test
    fun historyCountsMatchesPerConversationNewestFirstAndJumpsOnlyToASingleMatch() = runBlocking {
        val source = WcdbGlobalSearchSource(Robolectric.buildActivity(SearchActivity::class.java).get(), seed())
        val rows = source.chatHistory("moon")
        // carol comes first because its match has timestamp 4, newer than bob's newest match at 2.
        assertEquals(listOf("carol", "bob"), rows.map { it.conversationId })
        // carol has the single match m4, so the row is flagged as one result and carries that
        // message's timestamp.
        assertTrue(rows[0].onlyOneResult)
        assertEquals(4L, rows[0].messageTimeStamp)
        assertTrue(!rows[1].onlyOneResult)
        // rooms = 1 keeps only the conversation with the newest match.
        assertEquals(listOf("carol"), source.chatHistory("moon", rooms = 1).map { it.conversationId })
    }

    @Test
    fun anUnderscoreOrPercentInTheKeyMatchesOnlyItself() = runBlocking {
        val source = WcdbGlobalSearchSource(Robolectric.buildActivity(SearchActivity::class.java).get(), seed())
        getWcdb().contactor.insertObjects(listOf(
            ContactorModel().apply { id = "carl"; name = "carl_sun" },
            ContactorModel().apply { id = "dan"; name = "Carl Sun" },
        ))
        // If _ were a wildcard, "l_s" would also match "Carl Sun" through the space. Only
        // "carl_sun" is expected.
        assertEquals(listOf("carl"), source.contacts("l_s").map { it.id })
        // If % were a wildcard it would match every name, and no contact name contains a literal
        // %.
        assertEquals(emptyList<String>(), source.contacts("%").map { it.id })
    }
}
