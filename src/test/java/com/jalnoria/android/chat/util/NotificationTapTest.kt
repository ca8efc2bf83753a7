/*
 * Tests that a message delivered through the app's own receive loop posts a notification, and that
 * tapping it opens the right page. tapNotified starts the home activity, runs the test's send
 * step, finds the posted notification by its text and fires its content intent. It then starts the
 * notification trampoline, checks that it finishes, starts the page the trampoline launched, and
 * waits until that page shows the text. Every activity goes into opened, which tearDown takes down
 * in reverse order before stopping messaging and closing the server.
 */
package com.jalnoria.android.chat.util

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.chat.group.GroupChatContentActivity
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.postToGroup
import com.jalnoria.android.chat.group.putSealed
import com.jalnoria.android.chat.group.signedIn
import com.jalnoria.android.chat.ui.ChatActivity
import com.jalnoria.android.idleUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.textViews
import jalnoria.android.messageserialization.For
import org.jalnoria.app.database.getContactorFromAllTable
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * A text that reaches the signed-in app through its own receive loop is notified; the notification's tap, sent as the
 * system sends it, passes through the trampoline, which closes, and opens that conversation showing the text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class NotificationTapTest {
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every activity started, in start order, so tearDown can destroy them newest
     * first.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()
    /**
     * Ann is created signed in, so messaging runs as her; bob stays a plain account used as the
     * sender.
     */
    private val ann = server.signedIn("Ann")
    private val bob = server.account("Bob")

    @After fun tearDown() {
        // Reversed, so the page opened last goes down before the trampoline and home that led to
        // it.
        opened.reversed().forEach { it.pause().stop().destroy() }
        // Messaging is stopped before the server closes, so the receive loop stops before its
        // server goes away.
        stopMessaging()
        server.close()
    }

    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().also { opened += it }.get()

    /** The texts this page shows, in its views and its Compose nodes. */
    private fun Activity.shownTexts(): List<String> =
        window.decorView.textViews().filter { it.isShown }.map { it.text.toString() }.toList() + texts()

    /** Home running Ann's messaging while [send] reaches her; the notification showing [shown] tapped: the page it opens, once that shows [text]. */
    private fun tapNotified(shown: String, text: String, send: () -> Unit): Activity {
        // Starting IndexActivity is what runs Ann's messaging, so the send below is received and
        // notified.
        start(Intent(app, IndexActivity::class.java))
        send()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Finds a posted notification whose EXTRA_TEXT equals the shown text exactly, e.g. "Bob:
        // Lunch is ready" for the group case.
        fun posted() = manager.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == shown }
        idleUntil { posted() != null }
        // Clearing the started-activity queue first means the next started activity is the one
        // fired by the notification's intent.
        shadowOf(app).clearNextStartedActivities()
        // Sending the content intent as the system would lets it start the trampoline.
        posted()!!.contentIntent.send()
        val trampoline = start(shadowOf(app).nextStartedActivity)
        // The trampoline must already be finishing after setup, having started the target page.
        assertTrue(trampoline is NotificationTrampolineActivity && trampoline.isFinishing)
        // The page is polled, idling again on each try, until the text appears among its shown
        // texts.
        return start(shadowOf(app).nextStartedActivity).also { page -> idleUntil { idle(16); text in page.shownTexts() } }
    }

    @Test
    fun aTappedNotificationOfAPeersTextOpensTheirConversation() {
        val page = tapNotified("See you at noon", "See you at noon") {
            val now = System.currentTimeMillis()
            // A sealed message from Bob addressed to Ann's account, using her public identity key,
            // with a data message whose body is the notified text.
            server.putSealed(bob, For.Account(ann.first), ann.first, Base64.encodeBytes(ann.third.publicKey.serialize()),
                SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = "See you at noon", timestamp = now)), now)
        }
        // The message string includes the page class and its texts, so a failure shows which page
        // opened and what it showed.
        assertTrue("${page.javaClass} ${page.shownTexts()}", page is ChatActivity && "Bob" in page.shownTexts())
    }

    @Test
    fun aTappedNotificationOfAGroupsTextOpensTheGroup() {
        val page = tapNotified("Bob: Lunch is ready", "Lunch is ready") {
            // Bob creates the group "Crew" with Ann as a member, using his credential.
            val gid = server.group(bob.second, "Crew", ann.first)
            idleUntil { wcdb.getContactorFromAllTable(bob.first) != null } // Bob known here as a member, so his name heads the text
            // Bob posts to the group as a member, so the notification shows his name before the
            // text.
            server.postToGroup(bob, gid, ann.first, "Lunch is ready")
        }
        // A group notification must open the group page, which shows the group name "Crew".
        assertTrue("${page.javaClass} ${page.shownTexts()}", page is GroupChatContentActivity && "Crew" in page.shownTexts())
    }
}
