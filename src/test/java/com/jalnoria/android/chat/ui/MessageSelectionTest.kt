/*
 * Runs ChatActivity under Robolectric in native graphics mode, so text and handles are measured as
 * a device would measure them. open() writes messages from "peer" and lays the window out.
 * select() long-presses the only bubble and drags its end handle back. tapMenu() finds a Compose
 * menu item through its semantics tree and taps its centre with raw touch events. Three tests
 * exercise the menu's copy, select-all and search actions. The fourth drags a 40-message
 * conversation with no network, then reads the queued read-receipt jobs to check that no timestamp
 * is queued twice. frame() runs between steps because the menu's layout happens only when a frame
 * is driven.
 */
package com.jalnoria.android.chat.ui

import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.group.started
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob
import com.jalnoria.android.chat.search.SearchMessageActivity
import com.jalnoria.android.idleUntil
import com.jalnoria.android.longTouch
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.setting.idle
import com.jalnoria.android.swipeBy
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Words selected in a text bubble and the selection menu's actions; each read receipt sent once while a conversation scrolls. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as the device lays it out, so a handle lands on the letters under it
class MessageSelectionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller opened, so close() can take each one through pause, stop and destroy.
     */
    private val opened = mutableListOf<ActivityController<ChatActivity>>()

    @After fun close() = opened.forEach { it.pause().stop().destroy() }

    /** The conversation with "peer" holding [texts] from them (at 1000, 1001, ...), opened at [jumpTo] when given. */
    private fun open(vararg texts: String, jumpTo: Long? = null): ChatActivity {
        val store = DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
        // Ids are m0, m1, ... and times 1000 + i; for example, the third text is "m2" at 1002.
        texts.forEachIndexed { i, text ->
            val t = 1_000L + i
            store.putWhenNonExist(TextMessage("m$i", For.Account("peer"), For.Account("peer"), t, t, t, 0, 0, 0L, 0L, 0, text))
        }
        // jumpTo is passed into the intent; when it is null the conversation opens without one.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(app, "peer", jumpTo)).setup().also { opened += it }.get()
        // A frame before and after waiting, so the list is laid out, its adapter fills with one
        // item per text, and its rows are placed.
        frame(chat)
        idleUntil { list(chat)?.adapter?.itemCount == texts.size }
        frame(chat)
        return chat
    }

    /**
     * Null until the view exists, which is why the wait in open() uses safe calls.
     */
    private fun list(chat: ChatActivity): RecyclerView? = chat.findViewById(R.id.recyclerViewMessage)

    /**
     * Walks the view tree depth-first and collects every Compose root, including the menu's once
     * it is attached.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** One frame of the window laid out as the phone lays it out (the menu's Compose layout too, which a device runs as it draws). */
    private fun frame(chat: ChatActivity) {
        val metrics = chat.resources.displayMetrics
        chat.window.decorView.run {
            // Measures the decor view exactly at the screen's pixel size, then lays it out from
            // the top-left corner.
            measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        // Compose roots run their own measure and layout here, which the view pass above does not
        // do for them.
        roots(chat.window.decorView).forEach { it.measureAndLayoutForTest() }
        idle(16)
    }

    /** A tap where the menu item showing [label] is drawn on the window. */
    private fun tapMenu(chat: ChatActivity, label: String) {
        // Flattens the semantics tree, each node before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        var item: SemanticsNode? = null
        // Each try first lays out a fresh frame, because the menu may not yet be composed or
        // placed.
        idleUntil {
            frame(chat)
            // A match needs a click action, a text equal to label, and bounds that show it was
            // placed.
            item = roots(chat.window.decorView).flatMap { all(it.semanticsOwner.rootSemanticsNode) }.firstOrNull { node ->
                SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                    node.boundsInWindow.let { it.left >= 0f && it.width > 0f } // placed, not the copy measured off screen
            }
            item != null
        }
        // The centre of the item's bounds in window coordinates, the same coordinates that
        // dispatchTouchEvent on the decor view takes.
        val at = item!!.boundsInWindow.center
        val t = SystemClock.uptimeMillis()
        // Down, then up 50 ms later at the same point, both sharing downTime t: a tap rather than
        // a long press.
        for ((action, time) in listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50)) {
            MotionEvent.obtain(t, time, action, at.x, at.y, 0).also { chat.window.decorView.dispatchTouchEvent(it) }.recycle()
        }
        idle(100)
    }

    /** A long press on the only bubble's text, then its end handle drawn back to just after its first [chars] characters. */
    private fun select(chat: ChatActivity, chars: Int): TextView {
        // Child 0 is the bubble, because each selection test opens a single message.
        val text = list(chat)!!.getChildAt(0).findViewById<TextView>(R.id.textView)
        text.longTouch()
        repeat(3) { frame(chat) } // the menu measured, then placed clear of the handles
        // Takes the handles' container to be the last child added to the content view, and the end
        // handle to be that container's last child; the assertions below fail if that order
        // differs.
        val layer = chat.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) as ViewGroup }
        val endHandle = layer.getChildAt(layer.childCount - 1)
        // The long press first selects the whole text.
        assertEquals(text.text.toString(), text.text.substring(text.selectionStart, text.selectionEnd))
        // The drag covers the x distance from the end of the text back to the position after
        // `chars` characters. For "the door code is 1234" with chars 8, the handle moves left from
        // after "1234" to after "the door".
        endHandle.swipeBy(text.layout.getPrimaryHorizontal(chars) - text.layout.getPrimaryHorizontal(text.length()))
        // The selection must now be exactly the first `chars` characters.
        assertEquals(text.text.substring(0, chars), text.text.substring(text.selectionStart, text.selectionEnd))
        return text
    }

    /**
     * Null when there is no clip, no first item, or no text.
     */
    private fun clipboard() = app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun copyInTheSelectionMenuCopiesTheSelectedWords() {
        val chat = open("the door code is 1234")

        // 8 characters select "the door".
        select(chat, 8)
        tapMenu(chat, chat.getString(R.string.chat_message_action_copy))

        assertEquals("the door", clipboard())
    }

    @Test
    fun selectAllSelectsTheWholeTextAgain() {
        val chat = open("the door code is 1234")
        val text = select(chat, 8)

        tapMenu(chat, chat.getString(R.string.chat_message_action_select_all))
        // Select all restores 0 to 21, the length of "the door code is 1234".
        assertEquals(0 to text.length(), text.selectionStart to text.selectionEnd)
        tapMenu(chat, chat.getString(R.string.chat_message_action_copy))

        assertEquals("the door code is 1234", clipboard())
    }

    @Test
    fun searchChatHistoryOpensTheChatsSearchWithTheSelectedWords() {
        val chat = open("the door code is 1234")

        select(chat, 8)
        tapMenu(chat, chat.getString(R.string.search_chat_history))

        // The intent of the activity started from the chat: "id" carries the conversation, and
        // "key" carries the selected words.
        val search = chat.started(SearchMessageActivity::class.java)!!
        assertEquals("peer" to "the door", search.getStringExtra("id") to search.getStringExtra("key"))
    }

    @Test
    fun scrollingUpAndDownSendsEachMessagesReadReceiptOnce() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null) // receipts wait in the job store
        val chat = open(*Array(40) { "line $it" }, jumpTo = 1_005L)
        val rows = list(chat)!!

        repeat(3) { rows.drag(-300f); rows.drag(200f) } // further down each time, back a little

        // Stored jobs of the read-receipt kind that are flagged to_sender, with their "timestamps"
        // arrays flattened into one list.
        val receipts = runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.filter { it.factoryKey == PushReadReceiptSendJob.KEY }
            .map { JSONObject(it.serializedData) }.filter { it.getBoolean("to_sender") }
            .flatMap { JSONArray(it.getString("timestamps")).let { times -> (0 until times.length()).map(times::getLong) } }
        // At least one receipt must be queued, so the duplicate check below cannot pass on an
        // empty list.
        assertTrue(receipts.isNotEmpty())
        // Sorted with duplicates removed equals sorted only when nothing repeats; for example,
        // [1005, 1006, 1005] sorts to [1005, 1005, 1006], but its distinct form is [1005, 1006].
        assertEquals(receipts.distinct().sorted(), receipts.sorted())
    }

    /** A finger put on this view's centre and drawn [dy] down in steps, then lifted; the list settles. */
    private fun View.drag(dy: Float) {
        // Window coordinates, to match events dispatched to the root view.
        val at = IntArray(2).also(::getLocationInWindow)
        val (x, y) = at[0] + width / 2f to at[1] + height / 2f
        val t = SystemClock.uptimeMillis()
        // Down at t, then ten moves 16 ms apart, each adding a tenth of dy, then up at t + 200
        // with the full dy.
        MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0).also { rootView.dispatchTouchEvent(it) }.recycle()
        for (i in 1..10) MotionEvent.obtain(t, t + i * 16L, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0).also { rootView.dispatchTouchEvent(it) }.recycle()
        MotionEvent.obtain(t, t + 200L, MotionEvent.ACTION_UP, x, y + dy, 0).also { rootView.dispatchTouchEvent(it) }.recycle()
        idle(1_000)
        // The cast assumes the receiver is a RecyclerView, as it is in the test; the wait holds
        // until the list's scrolling has stopped.
        idleUntil { (this as RecyclerView).scrollState == RecyclerView.SCROLL_STATE_IDLE }
    }
}
