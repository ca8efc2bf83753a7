/*
 * Delivers messages from Bob to Ann's running app through a loopback server and checks what the
 * app then shows: the notification text, the home row detail, the notification's shortcut id, and
 * which channels remain after home starts. Tests build IndexActivity with home(), send with a
 * known timestamp, then call notifiedText, which polls the shadow NotificationManager for a
 * notification whose `when` equals that timestamp. JUnit makes a new instance for each test, so
 * each test gets its own server and accounts.
 */
package com.jalnoria.android.chat.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.postToGroup
import com.jalnoria.android.chat.group.putSealed
import com.jalnoria.android.chat.group.signedIn
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.stopMessaging
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Attachment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** What Ann's notification and her home row say for a message that reaches her running app: a label where its words may not show or it has none. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class NotifiedPreviewTest {
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Ann is the signed-in account: first is her account id, and the public key of her third,
     * Base64-encoded, goes with each sealed send to her.
     */
    private val ann = server.signedIn("Ann")
    /**
     * Bob has an account on the server but is not signed in here; his account id names the chat
     * his messages land in.
     */
    private val bob = server.account("Bob")

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    private fun home(): IndexActivity = Robolectric.buildActivity(IndexActivity::class.java).setup().get()

    /** The text of the notification posted for the message sent at [sentAt], once posted. */
    private fun notifiedText(sentAt: Long): String? {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The match relies on the notification's `when` equalling the message's send time; if no
        // such notification appears, the wait fails with the given text.
        awaitUntil({ "no notification of $sentAt" }) { manager.allNotifications.any { it.`when` == sentAt } }
        // `first` cannot fail here because the wait already found a match; a notification without
        // EXTRA_TEXT yields null.
        return manager.allNotifications.first { it.`when` == sentAt }.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
    }

    @Test
    fun aConfidentialTextAVoiceMessageAndAPhotoReadAsTheirLabelsOnTheNotificationAndTheHomeRow() {
        val list = home().findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        // Each row's detail: Bob's name may carry a remark that an earlier test left in the process's remark cache.
        fun rows() = list.children.filter { it.isLaidOut && it.isShown }.map { it.findViewById<TextView>(R.id.textview_detail).text.toString() }.toList()
        val sent = System.currentTimeMillis()
        // Each pair is a message and the label expected in place of its content. A body in mode 1
        // reads as confidential, an audio/aac attachment as a voice message, and an image/jpeg
        // attachment only as a file. For example, at i = 1 the voice note goes out at sent + 1,
        // and both places must read "[Voice message]".
        listOf(
            SignalServiceProtos.DataMessage(body = "Confidential words 0815", mode = 1) to "[Confidential message]",
            SignalServiceProtos.DataMessage(attachments = listOf(Attachment("voice-1", 0L, "audio/aac", ByteArray(64), 900, null, null, "voice.aac", 0, 0, 0, null, 0))) to "[Voice message]",
            SignalServiceProtos.DataMessage(attachments = listOf(Attachment("photo-1", 0L, "image/jpeg", ByteArray(64), 900, null, null, "photo.jpg", 0, 0, 0, null, 0))) to "[File]",
        ).forEachIndexed { i, (data, label) ->
            server.putSealed(bob, For.Account(ann.first), ann.first, Base64.encodeBytes(ann.third.publicKey.serialize()),
                SignalServiceProtos.Content(dataMessage = data.apply { timestamp = sent + i }), sent + i)
            // The notification shows the label, never the body "Confidential words 0815".
            assertEquals(label, notifiedText(sent + i))
            // Only Bob's row is expected on screen, and its detail follows the newest message; the
            // check waits because the row may change after the notification is posted.
            awaitUntil({ "rows ${rows()}" }) { rows() == listOf(label) }
        }
    }

    @Test
    fun aGroupNotificationNamesASenderNeverStoredHereByTheFormattedId() {
        val eve = server.account("Eve")
        val gid = server.group(bob.second, "Crew", ann.first, eve.first)
        val sent = System.currentTimeMillis()
        server.postToGroup(eve, gid, ann.first, "Eve's plan for Friday", sent)
        server.call("DELETE", "v1/accounts", eve.second) // gone before this device fetches her, so never stored here
        // Home is built only after Eve's account has been deleted.
        home()
        // With no stored name for Eve, the notification puts her account id, in formatBase58Id
        // form, before her words.
        assertEquals("${formatBase58Id(eve.first)}: Eve's plan for Friday", notifiedText(sent))
    }

    @Test
    fun aMessageNotificationCarriesItsChatAsShortcutSoTheChatsOwnChannelApplies() {
        home()
        val sent = System.currentTimeMillis()
        server.putSealed(bob, For.Account(ann.first), ann.first, Base64.encodeBytes(ann.third.publicKey.serialize()),
            SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = "Lunch at noon?").apply { timestamp = sent }), sent)
        // Called here only to wait until the notification has been posted.
        notifiedText(sent)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The shortcut id is Bob's account id, which is the chat this message belongs to.
        assertEquals(bob.first, manager.allNotifications.first { it.`when` == sent }.shortcutId)
    }

    @Test
    fun aNotificationStillShownOnTheOldSummaryChannelKeepsThatChannelWhenHomeStarts() {
        val manager = app.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel("MESSAGE_SUMMARY", "Summary", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(7, Notification.Builder(app, "MESSAGE_SUMMARY").setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("2 new messages").build())
        home()
        // The CALL channel appearing is taken as the sign that home has finished setting up its
        // channels.
        awaitUntil({ "channels ${manager.notificationChannels.map { it.id }}" }) { manager.getNotificationChannel("CALL") != null }
        // The summary channel, with a notification still showing on it, must not have been
        // removed.
        assertNotNull(manager.getNotificationChannel("MESSAGE_SUMMARY"))
    }
}
