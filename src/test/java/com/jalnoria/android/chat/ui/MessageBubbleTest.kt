/*
 * Opens ChatActivity on the conversation with "ann" under Robolectric after writing one
 * TextMessage through DBMessageStore, then inspects the first row of the message list. show() does
 * this setup and returns a lambda, so each test can re-read the row after a touch. The text test
 * checks the spans of the rendered bubble. The voice test registers a media file with
 * ShadowMediaPlayer and toggles AudioMessageManager through the bubble's play button.
 * AudioMessageManager is reached statically, so stopAudio stops it after each test and tears down
 * every opened activity.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.idleUntil
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.widget.AudioMessageManager
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.touch
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.ATTACHMENT_FLAG_VOICE
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.TextMessage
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The message list's bubbles as the conversation page shows them: text with markdown, links and mentions; a voice message that plays. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class MessageBubbleTest {
    /**
     * Every controller built by show(), kept so that stopAudio can take each one through pause,
     * stop and destroy in lifecycle order.
     */
    private val opened = mutableListOf<ActivityController<ChatActivity>>()

    @After
    fun stopAudio() {
        AudioMessageManager.stop()
        opened.forEach { it.pause().stop().destroy() }
    }

    /** The conversation with "ann" opened on [message]; its row, once the page's own layout shows it. */
    private fun show(message: TextMessage): () -> View {
        // The anonymous object overrides nothing, so every member of IMessageNotificationUtil it
        // uses must have a default body for this to compile.
        DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {})).putWhenNonExist(message)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(RuntimeEnvironment.getApplication(), "ann")).setup().also { opened += it }.get()
        // The list fragment may be nested, so the search covers the activity's fragments and each
        // one's child fragments. As a lambda, the list is looked up afresh on every call.
        val list = { chat.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ChatMessageListFragment>().first().binding.recyclerViewMessage }
        // Advances the main looper 16 ms at a time until the list has a row; runCatching turns a
        // fragment or binding not yet present (first() throwing) into "not yet".
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); runCatching { list().childCount > 0 }.getOrDefault(false) }
        // Row 0 is the message, because only one message is written per test; the lambda re-reads
        // it each time it is called.
        return { list().getChildAt(0) }
    }

    /**
     * Ann is both sender and conversation, and t fills all three time fields; text may be null, as
     * for an attachment-only message.
     */
    private fun fromAnn(id: String, t: Long, text: String?) = TextMessage(id, For.Account("ann"), For.Account("ann"), t, t, t, 0, 0, 0L, 0L, 0, text)

    @Test
    fun aTextBubbleShowsBoldLinksAndMentions() {
        // Mention(0, 4, "bob") covers "@Bob": start 0, length 4.
        val message = fromAnn("m1", 1_000L, "@Bob **lunch** at https://example.com").apply { mentions = listOf(Mention(0, 4, "bob")) }
        val text = show(message)().findViewById<TextView>(R.id.textView).text as Spanned

        // The ** markers are dropped from the shown text; the mention sits before them, so its
        // offsets are unchanged.
        assertEquals("@Bob lunch at https://example.com", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals("lunch", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
        assertEquals("https://example.com", text.getSpans(0, text.length, URLSpan::class.java).single().url)
        // The mention is drawn as the only foreground colour span, covering 0 to 4, which is its
        // start plus its length.
        val mention = text.getSpans(0, text.length, android.text.style.ForegroundColorSpan::class.java).single()
        assertEquals(0 to 4, text.getSpanStart(mention) to text.getSpanEnd(mention))
    }

    @Test
    fun aVoiceBubblePlaysAndPausesItsFile() {
        // 64 bytes of ones, not real audio; ShadowMediaPlayer supplies the duration, keyed by this
        // path.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "note.m4a").apply { writeBytes(ByteArray(64) { 1 }) }
        // MediaInfo takes a duration of 4000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(4_000, 0))
        // totalTime 4_000 ms is what shows as "0:04".
        val voice = Attachment("a1", 0, "audio/mp4", null, 64, null, null, "note.m4a", ATTACHMENT_FLAG_VOICE, 0, 0, file.path, 3, totalTime = 4_000)
        val row = show(fromAnn("m2", 2_000L, null).apply { attachment = mutableListOf(voice) })
        assertEquals("0:04", row().findViewById<TextView>(R.id.play_time).text.toString())

        // The first touch starts playback and the second pauses it; the current message stays m2
        // after the pause.
        row().findViewById<View>(R.id.play_button).touch()
        idleUntil { AudioMessageManager.isPlaying }
        assertEquals("m2", AudioMessageManager.currentPlayingMessage?.id)

        row().findViewById<View>(R.id.play_button).touch()
        idleUntil { !AudioMessageManager.isPlaying }
        assertEquals("m2", AudioMessageManager.currentPlayingMessage?.id)
    }
}
