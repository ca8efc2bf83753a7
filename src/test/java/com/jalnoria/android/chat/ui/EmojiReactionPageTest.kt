/*
 * Drives a message's reaction page under Robolectric on a 360×740 dp screen. Each test first seeds
 * the message and reaction tables through getWcdb, then builds EmojiReactionActivity for message
 * "m1" in the account conversation "peer". The first test makes enough emoji tabs that the
 * TabLayout outgrows its HorizontalScrollView, drags the strip, taps a tab that began off-page and
 * checks that the ViewPager2 moved to that tab's page. The second test seeds reactions on two
 * messages and checks that the thumbs-up page lists only m1's reactors, earliest first. Both tests
 * wait with awaitUntil for tabs and layout before touching any view.
 */
package com.jalnoria.android.chat.ui

import android.widget.HorizontalScrollView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.swipeBy
import com.jalnoria.android.touch
import jalnoria.android.messageserialization.For
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.ReactionModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A message's reaction page: one tab per emoji in a strip wider than the page, scrolled by a finger; a tab tapped shows its page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class EmojiReactionPageTest {

    @Test
    fun aTabBeyondThePageScrolledIntoViewAndTappedShowsItsPage() {
        // Sixteen distinct emoji, one reaction each, so one tab each; the wait below checks,
        // rather than assumes, that this makes the tabs wider than the strip.
        val emojis = listOf("👍", "❤", "😂", "😮", "😢", "🙏", "🎉", "🔥", "👀", "✅", "👏", "💯", "🤔", "😍", "🚀", "👌")
        getWcdb().message.insertObject(MessageModel().apply { id = "m1"; roomId = "peer"; messageText = "hi" })
        // Each reaction gets its own uid, "u0" to "u15", and timestamp 0 to 15, so no two of them
        // are the same reactor.
        emojis.forEachIndexed { i, e -> getWcdb().reaction.insertObject(ReactionModel().apply { messageId = "m1"; emoji = e; uid = "u$i"; timeStamp = i.toLong() }) }
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(EmojiReactionActivity::class.java, EmojiReactionActivity.intent(app, For.Account("peer"), "m1")).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.tabLayout)
        val strip = page.findViewById<HorizontalScrollView>(R.id.scroll_tab)
        // The first lambda describes the tab count and both widths while waiting; the condition
        // needs a tab for every emoji and tabs wider than the visible strip.
        awaitUntil({ "${tabs.tabCount} tabs, ${tabs.width} of ${strip.width} wide" }) { tabs.tabCount == emojis.size && tabs.width > strip.width }

        // The first tab whose left edge is at or past the strip's width, so it is wholly out of
        // view before the scroll; first throws if none exists, which the wait above rules out.
        val hidden = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.view.left >= strip.width }

        // Drawn slowly, so the strip stops where the finger does (a fling would run on frames Robolectric does not draw).
        strip.swipeBy(-strip.width / 2f, steps = 300)
        // The tap comes only after the scroll, so it lands on a tab that has been drawn into view.
        tabs.getTabAt(hidden)!!.view.touch()
        // Tab position and page position are expected to match: tapping tab `hidden` must make
        // page `hidden` current.
        assertEquals(hidden, page.findViewById<ViewPager2>(R.id.viewpager).currentItem)
    }

    @Test
    fun aTappedTabListsWhoReactedWithItsEmojiEarliestFirstByName() {
        // Only "ann" has a contact name, so the list shows "Ann" for her and the raw uid "bob" for
        // bob, as the expected list below shows.
        getWcdb().contactor.insertObject(ContactorModel().also { it.id = "ann"; it.name = "Ann" })
        listOf("m1", "m2").forEach { m -> getWcdb().message.insertObject(MessageModel().apply { id = m; roomId = "peer"; messageText = "hi" }) }
        // m1 gets one heart and two thumbs-up reactions, and m2 gets one thumbs-up from dan, who
        // must not appear on m1's page. ann's timestamp is 0 and every other one is 1, so ann is
        // the earliest thumbs-up.
        for ((m, e, uid) in listOf(Triple("m1", "❤", "carl"), Triple("m1", "👍", "bob"), Triple("m1", "👍", "ann"), Triple("m2", "👍", "dan"))) {
            getWcdb().reaction.insertObject(ReactionModel().apply { messageId = m; emoji = e; this.uid = uid; timeStamp = if (uid == "ann") 0 else 1 })
        }
        val page = Robolectric.buildActivity(EmojiReactionActivity::class.java, EmojiReactionActivity.intent(RuntimeEnvironment.getApplication(), For.Account("peer"), "m1")).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.tabLayout)
        // Two tabs, heart and thumbs-up, because dan's reaction belongs to m2; waiting for the
        // second tab to have a width means it is laid out before it is touched.
        awaitUntil({ "${tabs.tabCount} tabs" }) { tabs.tabCount == 2 && tabs.getTabAt(1)!!.view.width > 0 }
        // Tab order is not assumed; the thumbs-up tab is found by its text beginning with that
        // emoji.
        val thumbs = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text!!.startsWith("👍") }
        tabs.getTabAt(thumbs)!!.view.touch()

        val pager = page.findViewById<ViewPager2>(R.id.viewpager)
        // ViewPager2's first child is its inner RecyclerView, and the holder at the tab's position
        // holds that page. names() returns null until the page is bound and reads only the contact
        // rows currently attached.
        fun names() = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(thumbs)?.itemView?.findViewById<RecyclerView>(R.id.recyclerview_contacts))
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() } }
        // Expects Ann (timestamp 0) before bob (timestamp 1), and no dan.
        awaitUntil({ "${pager.currentItem}: ${names()}" }) { pager.currentItem == thumbs && names() == listOf("Ann", "bob") }
    }
}
