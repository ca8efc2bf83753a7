package com.jalnoria.android.chat.ui

import android.widget.HorizontalScrollView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.swipeBy
import com.jalnoria.android.touch
import jalnoria.android.messageserialization.For
import org.jalnoria.app.database.getWcdb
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
        val emojis = listOf("👍", "❤", "😂", "😮", "😢", "🙏", "🎉", "🔥", "👀", "✅", "👏", "💯", "🤔", "😍", "🚀", "👌")
        getWcdb().message.insertObject(MessageModel().apply { id = "m1"; roomId = "peer"; messageText = "hi" })
        emojis.forEachIndexed { i, e -> getWcdb().reaction.insertObject(ReactionModel().apply { messageId = "m1"; emoji = e; uid = "u$i"; timeStamp = i.toLong() }) }
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(EmojiReactionActivity::class.java, EmojiReactionActivity.intent(app, For.Account("peer"), "m1")).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.tabLayout)
        val strip = page.findViewById<HorizontalScrollView>(R.id.scroll_tab)
        awaitUntil({ "${tabs.tabCount} tabs, ${tabs.width} of ${strip.width} wide" }) { tabs.tabCount == emojis.size && tabs.width > strip.width }

        val hidden = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.view.left >= strip.width }

        // Drawn slowly, so the strip stops where the finger does (a fling would run on frames Robolectric does not draw).
        strip.swipeBy(-strip.width / 2f, steps = 300)
        tabs.getTabAt(hidden)!!.view.touch()
        assertEquals(hidden, page.findViewById<ViewPager2>(R.id.viewpager).currentItem)
    }
}
