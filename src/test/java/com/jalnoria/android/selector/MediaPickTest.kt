/*
 * Takes a photo from the composer to a sent message. It signs in, writes a 4x4 PNG into filesDir,
 * opens ChatActivity for another number, waits until the composer's photo button is laid out, and
 * touches it. The GET_CONTENT request is answered with the file's URI, and the chat then starts
 * the review page. That page is built from its intent, Send is tapped, and its result is passed
 * back to the chat. Finally the test waits for a TextChatMessage with an attachment and compares
 * the attachment's bytes with the photo's.
 */
package com.jalnoria.android.selector

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.mediasend.v2.MediaSelectionActivity
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.ui.ChatActivity
import com.jalnoria.android.chat.ui.ChatMessageInputFragment
import com.jalnoria.android.selector.entity.LocalMedia
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.jalnoria.android.touch

/** The composer's photo button: a picked photo goes to the media review page as the picker's LocalMedia, and Send there sends it as the message's attachment. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class MediaPickTest {
    /**
     * A loopback server is kept for the length of the test and closed in tearDown.
     */
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun aPickedPhotoIsReviewedThenSentAsAnAttachment() {
        getGlobalServices().userManager.update { account = "+10001" }
        // Maps the png extension so that a lookup by extension gives image/png, the type the
        // picked media is checked against.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.filesDir, "sunset.png").apply {
            // A 4x4 ARGB bitmap compressed as PNG gives a small, valid image file whose bytes are
            // compared at the end.
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(app, "+10002")).setup().get()
        // Looks in the top-level fragments and their direct children for the first
        // ChatMessageInputFragment that has a view.
        fun composer() = chat.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<ChatMessageInputFragment>().first { it.view != null }
        // first() throws until the composer exists, and runCatching counts that as not ready yet.
        awaitUntil({ "no composer" }) { runCatching { composer().binding.buttonPhoto.width > 0 }.getOrDefault(false) }

        composer().binding.buttonPhoto.touch()
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The result is delivered against the same intent the chat started, so it reaches the pick
        // request.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // peek leaves the intent in place, so the next line can take it.
        awaitUntil({ "no review page" }) { shadowOf(chat).peekNextStartedActivityForResult() != null }
        val reviewIntent = shadowOf(chat).nextStartedActivityForResult.intent
        val review = Robolectric.buildActivity(MediaSelectionActivity::class.java, reviewIntent).setup().get()
        review.tap(review.getString(R.string.chat_send))
        // single() fails unless exactly one media item comes back.
        val picked = shadowOf(review).resultIntent.getParcelableArrayListExtra(MediaSelectionActivity.EXTRA_MEDIA, LocalMedia::class.java)!!.single()
        assertEquals("image/png" to "sunset.png", picked.mimeType to picked.fileName)

        // Passes the review page's own result code and intent back to the chat, as the system
        // would when the page finishes.
        shadowOf(chat).receiveResult(reviewIntent, shadowOf(review).resultCode, shadowOf(review).resultIntent)
        val messages = { composer().chatViewModel.listState.value.messages }
        // The first lambda builds the failure message from the messages as they stand.
        awaitUntil({ messages().toString() }) { messages().any { (it as? TextChatMessage)?.attachment != null } }
        val sent = messages().firstNotNullOf { (it as? TextChatMessage)?.attachment }
        // Equal bytes show that the attachment file holds the picked photo's content.
        assertEquals(photo.readBytes().toList(), File(sent.path!!).readBytes().toList())
    }
}
