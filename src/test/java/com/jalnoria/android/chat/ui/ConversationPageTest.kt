/*
 * Drives the conversation page on a phone-sized screen through real touches on laid-out views.
 * Each test opens a page with `open`, which builds the activity named by the intent's component,
 * runs it through setup, and then waits through `shown` until the composer's submit button is on
 * screen with a width. `composer` finds the input fragment among the page's fragments and their
 * direct children. Tests then touch controls and wait on the page's state, its started activities
 * or the stored draft.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.GroupChatPopupActivity
import com.jalnoria.android.chat.group.started
import com.jalnoria.android.chat.presend.FilePreSendActivity
import com.jalnoria.android.idleUntil
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.swipeBy
import com.jalnoria.android.touch
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.wcdb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A conversation page as a phone lays it out, touched where its controls show: back, the attachment button, a quote's close. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ConversationPageTest {
    /**
     * The Robolectric application that each test's intents and files are built against.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The page [intent] opens, once its composer is laid out. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
            .also { page -> shown { composer(page)?.binding?.buttonSubmit } }

    /**
     * Looks at the top-level fragments and one level of their children only. It returns null until
     * the fragment has a view, so a caller that retries it also waits out fragment creation.
     */
    private fun composer(page: FragmentActivity): ChatMessageInputFragment? = page.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ChatMessageInputFragment>().firstOrNull()?.takeIf { it.view != null }

    /** [view] once the page's frames show it with a size. */
    private fun <V : View> shown(view: () -> V?): V {
        // Each retry advances the main looper by one 16 ms frame so that posted layout and delayed
        // work run. A view that is attached but not yet measured has zero width and keeps the wait
        // going.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); view()?.let { it.isShown && it.width > 0 } == true }
        return view()!!
    }

    @Test
    fun eachBackButtonLeavesItsConversation() {
        // The group row is stored before any page opens, so the group popup opened for "g1" has a
        // group to load.
        wcdb.group.insertObject(GroupModel().apply { gid = "g1"; name = "Team" })
        // The one-to-one chat, its popup and the group popup are checked in turn. The assertion
        // message is the page's class name, so a failure says which page it was.
        for (intent in listOf(ChatActivity.intent(app, "peer"), ChatPopupActivity.intent(app, "peer"), GroupChatPopupActivity.intent(app, "g1"))) {
            val page = open(intent)
            // The test waits for the back button to be laid out, because the touch lands where the
            // view is drawn.
            shown { page.findViewById<View>(R.id.ib_back) }.touch()
            assertTrue(intent.component!!.className, page.isFinishing)
        }
    }

    @Test
    fun aFilePickedWithTheAttachmentButtonGoesToThePreSendPage() {
        val chat = open(ChatActivity.intent(app, "peer"))

        composer(chat)!!.binding.buttonAttachment.touch()
        // The shadow records the picker the button started for a result, instead of launching it.
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        // Action and MIME type are compared as a pair, so one failure reports both.
        assertEquals(Intent.ACTION_GET_CONTENT to "*/*", pick.action to pick.type)
        // A real file in the app's files directory, so the returned URI points to readable
        // content.
        val notes = File(app.filesDir, "notes.txt").apply { writeText("agenda") }
        // Hands the picker's result back as if notes.txt had been chosen.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))

        idleUntil { chat.started(FilePreSendActivity::class.java) != null }
    }

    @Test
    fun aQuoteSwipedInIsDroppedByItsCloseButton() {
        // The store must hold a message from the peer before the page opens, so the list has a
        // bubble to swipe.
        DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
            .putWhenNonExist(TextMessage("m0", For.Account("peer"), For.Account("peer"), 1_000L, 1_000L, 1_000L, 0, 0, 0L, 0L, 0, "see you at noon"))
        val chat = open(ChatActivity.intent(app, "peer"))
        val input = composer(chat)!!

        // Swiping the bubble's content brings up the quote zone with its close button.
        shown { chat.findViewById<View>(R.id.contentContainer) }.swipeBy(300f)
        shown { input.binding.quoteDelete }
        assertEquals("see you at noon", input.binding.quoteText.text.toString())
        // The quote must be saved in the draft before the close is touched. Otherwise the final
        // check could pass because the quote was never saved, not because the close removed it.
        idleUntil { runBlocking { input.draftViewModel.loadDraft("peer") }?.quote != null }
        input.binding.quoteDelete.touch()

        assertNull(input.quote)
        assertFalse(input.binding.quoteZone.isShown)
        // Dropping the quote must also reach the stored draft, not only the fragment's field and
        // view.
        idleUntil { runBlocking { input.draftViewModel.loadDraft("peer") }?.quote == null }
    }
}
