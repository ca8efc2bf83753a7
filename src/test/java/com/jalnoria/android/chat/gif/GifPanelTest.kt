/*
 * Exercises the composer's GIF panel through touches on the real app against a loopback server.
 * `openPanel` seeds three GIFs, signs Ann in, and has Bob post to a group so its row shows on
 * home. It then opens that chat and touches the GIF button. The helpers advance the main looper
 * frame by frame and lay out Compose roots by hand, since nothing draws. `cells` finds the
 * rendered GIF cells and `touchTab` finds panel tabs by their semantics. `search` types straight
 * into the search page's text field. The tests cover tab filtering, search, favouriting from a
 * held cell's menu, and sending a touched cell as a GIF attachment.
 */
package com.jalnoria.android.chat.gif

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.pages
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.postToGroup
import com.jalnoria.android.chat.group.signedIn
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.ui.ChatMessageInputFragment
import com.jalnoria.android.idleUntil
import com.jalnoria.android.longTouchHeld
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import com.jalnoria.android.touchNode
import com.jalnoria.android.touchText
import jalnoria.android.messageserialization.model.ATTACHMENT_FLAG_GIF
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The composer's GIF panel in a chat opened from home, by touch: trending, a mood tab, search, favourite, send. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class GifPanelTest {
    private val server = loopbackServer()
    /**
     * The controller is kept so teardown can pause, stop and destroy the home.
     */
    private var opened: ActivityController<IndexActivity>? = null
    private lateinit var home: IndexActivity

    @After fun tearDown() {
        opened?.pause()?.stop()?.destroy()
        stopMessaging()
        server.close()
    }

    /** The file the GIF service serves for [id]: one pixel, then the id, so each GIF's bytes differ. */
    private fun gifFile(id: String) = File(RuntimeEnvironment.getApplication().filesDir, "$id.gif")

    /**
     * Runs 16 ms of the main looper, one frame's worth of posted work.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /**
     * Only a composer fragment whose view exists counts, so callers can poll until it is ready.
     */
    private fun composer(): ChatMessageInputFragment? = pages(home.supportFragmentManager).filterIsInstance<ChatMessageInputFragment>().firstOrNull()?.takeIf { it.view != null }

    /** Ann signed in, Bob's group "Crew" opened from home by a touch on its row, and its composer's GIF button touched. */
    private fun openPanel(): ChatMessageInputFragment {
        // The titles are what the mood tabs and the search match on. For example, "dance" finds
        // only g3.
        listOf("g1" to "happy cat", "g2" to "sad dog", "g3" to "happy dance").forEach { (id, title) ->
            gifFile(id).writeBytes(ONE_PIXEL_GIF + id.toByteArray())
            server.store.addGif(id, title, gifFile(id).toURI().toString(), 200, 100)
        }
        val ann = server.signedIn("Ann").first
        val bob = server.account("Bob")
        home = Robolectric.buildActivity(IndexActivity::class.java).setup().also { opened = it }.get()
        // Bob's post puts the group "Crew" into Ann's recent chats.
        server.postToGroup(bob, server.group(bob.second, "Crew", ann), ann, "show me")
        val chats = home.findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        // Only a laid-out label counts, so the touch lands on a row that is actually placed.
        val row = { chats.children.map { it.findViewById<TextView>(R.id.textview_label) }.firstOrNull { it.isLaidOut && it.text.toString() == "Crew" } }
        idleUntil { frame(); row() != null }
        row()!!.touch()
        // The chat is ready once its one message, Bob's post, has loaded.
        idleUntil { frame(); composer()?.chatViewModel?.listState?.value?.messages?.size == 1 }
        return composer()!!.also { it.binding.buttonGif.touch() }
    }

    /** The GIF cells shown in [root] once there are [count], top row first, left to right. */
    private fun cells(root: View, count: Int): List<View> {
        // Walks the whole view tree depth first, including the root.
        fun all(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { all(it) } ?: emptySequence())
        val shown = { all(root).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() } // a frame's layout pass (nothing draws here)
            all(root).filter { it is AppCompatImageView && it.isShown && it.width > 0 }.toList() }
        // Polls frame by frame until exactly count cells are shown, and fails by timeout
        // otherwise.
        idleUntil { frame(); shown().size == count }
        // Sorts by y × 10,000 + x. For example, a cell at (20, 300) gives 3,000,020, which sorts
        // before one at (10, 310), which gives 3,100,010. This holds while x stays below 10,000.
        return shown().sortedBy { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { it[1] * 10_000 + it[0] } }
    }

    /** Tab [index] of the panel's bar (search, favourites, trending, happy, sad), touched where it shows. */
    private fun touchTab(index: Int) = touchNode { n ->
        n.parent?.children?.filter { SemanticsActions.OnClick in it.config }?.let { it.size == 5 && it[index].id == n.id } == true
    }

    /** [query] typed into the field of the panel's search page; the page. */
    private fun ChatMessageInputFragment.search(query: String): View {
        idleUntil { frame(); childFragmentManager.fragments.filterIsInstance<GifSearchDialogFragment>().singleOrNull()?.view != null }
        val page = childFragmentManager.fragments.filterIsInstance<GifSearchDialogFragment>().single().requireView() as ViewGroup
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Finds the first node that accepts SetText and invokes that action directly, as typing
        // would.
        all((page.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
        return page
    }

    @Test
    fun trendingAMoodTabAndASearchShowTheirGifs() {
        val input = openPanel()
        val panel = input.binding.gifPanelCompose
        // Trending shows all three seeded GIFs.
        cells(panel, 3)

        // Tab 4 is sad, which keeps only g2, "sad dog".
        touchTab(4)
        cells(panel, 1)
        assertEquals(listOf("g2"), input.gifPanelViewModel.state.value.items.map { it.id })

        touchTab(0)
        cells(input.search("dance"), 1)
        assertEquals(listOf("g3"), input.gifPanelViewModel.state.value.searchItems.map { it.id })
        // A query that matches nothing shows the empty message instead of cells.
        input.search("no-such-gif")
        idleUntil { frame(); "No GIFs found" in home.texts() }
    }

    @Test
    fun aHeldCellIsFavouritedFromItsMenu() {
        val input = openPanel()
        // The first cell in reading order is the top-left one, g1.
        cells(input.binding.gifPanelCompose, 3).first().longTouchHeld()
        touchText("Add to favorites")
        // Shown at once, it stays only when the server stored the list (a refused write takes it away again).
        idleUntil { input.favoriteViewModel.state.value.favorites.singleOrNull()?.pending == false }
    }

    @Test
    fun aTouchedCellIsSentAsAGif() {
        val input = openPanel()
        cells(input.binding.gifPanelCompose, 3).first().touch()

        // Sending adds a second message after Bob's post.
        idleUntil { input.chatViewModel.listState.value.messages.size == 2 }
        val sent = (input.chatViewModel.listState.value.messages.last() as TextChatMessage).attachment!!
        assertEquals(ATTACHMENT_FLAG_GIF, sent.flags)
        // The attachment's bytes must equal the served file's bytes, so the GIF was sent without
        // being re-encoded.
        assertEquals(gifFile("g1").readBytes().toList(), File(sent.path!!).readBytes().toList())
        // The panel hides once a GIF is sent.
        assertEquals(View.GONE, input.binding.gifPanelCompose.visibility)
    }

    private companion object {
        val ONE_PIXEL_GIF = intArrayOf(
            0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 0x01, 0x00, 0x01, 0x00, 0x80, 0x00, 0x00, 0xff, 0xff, 0xff, 0x00, 0x00, 0x00, 0x21, 0xf9, 0x04,
            0x01, 0x00, 0x00, 0x00, 0x00, 0x2c, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x02, 0x02, 0x44, 0x01, 0x00, 0x3b,
        ).map { it.toByte() }.toByteArray()
    }
}
