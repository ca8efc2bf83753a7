package com.jalnoria.android.chat.ui

import com.jalnoria.android.idleUntil
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.chat.MessageContactsCacheUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.widget.AudioMessageManager
import jalnoria.android.messageserialization.model.ATTACHMENT_FLAG_VOICE
import jalnoria.android.messageserialization.model.Attachment
import org.jalnoria.app.database.DatabaseTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The message list's bubbles: text with markdown, links and mentions; a voice message that plays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class MessageBubbleTest {

    @After
    fun stopAudio() = AudioMessageManager.stop()

    private fun show(vararg messages: TextChatMessage): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = ChatMessageAdapter(MessageContactsCacheUtil(), { _, _ -> }, { })
        list.adapter = adapter
        adapter.submitList(messages.toList())
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }


    @Test
    fun aTextBubbleShowsBoldLinksAndMentions() {
        val message = TextChatMessage("m1", "ann", 1, 1, message = "@Bob **lunch** at https://example.com")
        message.mentions = listOf(jalnoria.android.messageserialization.model.Mention(0, 4, "bob"))
        val text = show(message).getChildAt(0).findViewById<TextView>(R.id.textView).text as Spanned

        assertEquals("@Bob lunch at https://example.com", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals("lunch", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
        assertEquals("https://example.com", text.getSpans(0, text.length, URLSpan::class.java).single().url)
        val mention = text.getSpans(0, text.length, android.text.style.ForegroundColorSpan::class.java).single()
        assertEquals(0 to 4, text.getSpanStart(mention) to text.getSpanEnd(mention))
    }

    @Test
    fun aVoiceBubblePlaysAndPausesItsFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "note.m4a").apply { writeBytes(ByteArray(64) { 1 }) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(4_000, 0))
        val voice = Attachment("a1", 0, "audio/mp4", null, 64, null, null, "note.m4a", ATTACHMENT_FLAG_VOICE, 0, 0, file.path, 3, totalTime = 4_000)
        val message = TextChatMessage("m2", "ann", 2, 2, attachment = voice, playStatus = 1)
        val row = show(message).getChildAt(0)
        assertEquals("0:04", row.findViewById<TextView>(R.id.play_time).text.toString())

        row.findViewById<android.view.View>(R.id.play_button).performClick()
        idleUntil { AudioMessageManager.isPlaying }
        assertSame(message, AudioMessageManager.currentPlayingMessage)

        row.findViewById<android.view.View>(R.id.play_button).performClick()
        idleUntil { !AudioMessageManager.isPlaying }
        assertSame(message, AudioMessageManager.currentPlayingMessage)
    }
}
