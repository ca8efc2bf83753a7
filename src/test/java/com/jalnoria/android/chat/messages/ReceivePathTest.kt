package com.jalnoria.android.chat.messages

import android.app.Notification
import android.app.NotificationManager
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.pages
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.call.CriticalAlertActivity
import com.jalnoria.android.call.manager.CriticalAlertManager
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.postToGroup
import com.jalnoria.android.chat.group.putSealed
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.group.signedIn
import com.jalnoria.android.chat.ui.ChatMessageInputFragment
import com.jalnoria.android.chat.ui.ChatMessageListFragment
import com.jalnoria.android.goOnline
import com.jalnoria.android.idleUntil
import com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.PublicKeyInfo
import jalnoria.android.messageserialization.model.RealSource
import jalnoria.android.messageserialization.model.Recall
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBReadInfoModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * What Ann sends reaches Bob, signed in on this device, through the app's own socket and receive loop that home starts:
 * it is opened, stored, counted unread and acked; one that does not open yet waits in the failed queue and is processed
 * later; a recall removes its message (from the chat, its row and its notification), a critical alert highlights its chat, a read receipt moves Ann's read position,
 * a confidential one deletes the confidential message Bob sent her, and settings changed on Bob's other device are applied here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ReceivePathTest {
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication() as TempTalkApplication
    private val bob = server.signedIn("Bob")
    private val ann = server.account("Ann")
    private val annKeys = MemoryAccount(ann.first, withIdentity = false).apply {
        update { aciIdentityPublicKey = Base64.encodeBytes(ann.third.publicKey.serialize()); aciIdentityPrivateKey = Base64.encodeBytes(ann.third.privateKey.serialize()) }
    }

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    /** Home opened once the app's messaging gate has loaded: it starts Bob's socket and receive loop. */
    private fun home(): IndexActivity {
        idleUntil { app.migrationMessagePause.state == MessagingPauseState.Open }
        return Robolectric.buildActivity(IndexActivity::class.java).setup().get()
    }

    /** Ann seals [content] for Bob and sends it; the server keeps it for Bob's device and pushes it. */
    private fun send(content: SignalServiceProtos.Content, now: Long) =
        server.putSealed(ann, For.Account(bob.first), bob.first, Base64.encodeBytes(bob.third.publicKey.serialize()), content, now)

    private fun send(text: String, now: Long) = send(SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = text, timestamp = now)), now)

    private fun queued() = server.call("GET", "v1/messages", bob.second).getAsJsonObject("data").getAsJsonArray("messages").size()

    private fun texts() = wcdb.message.getAllObjects(DBMessageModel.roomId.eq(ann.first)).map { it.messageText }

    private fun room() = wcdb.room.getFirstObject(DBRoomModel.roomId.eq(ann.first))

    @Test
    fun aMessagePushedOverTheSocketIsOpenedStoredCountedUnreadAndAcked() {
        home()
        val now = System.currentTimeMillis()
        send("hello Bob", now)
        send("are you there", now + 1)
        idleUntil(20_000) { room()?.unreadMessageNum == 2 }
        assertEquals(listOf("hello Bob", "are you there"), texts())
        idleUntil { queued() == 0 }
    }

    @Test
    fun anEnvelopeThatDoesNotOpenWaitsInTheFailedQueueUntilItsNextRun() {
        // Bob keeps a stale identity key for Ann: her signature does not check out yet.
        val keys = DBPublicKeyInfoStore(wcdb)
        keys.savePublicKeyInfos(listOf(PublicKeyInfo(ann.first, MemoryAccount("stale").publicKey, 0, 0L)))
        val failed = home().failedMessageProcessor

        send("signed by Ann", System.currentTimeMillis())
        idleUntil(20_000) { failed.count() == 1 && queued() == 0 }
        assertEquals(emptyList<String>(), texts())
        keys.savePublicKeyInfos(listOf(PublicKeyInfo(ann.first, annKeys.publicKey, 0, 0L)))
        failed.triggerProcess()
        idleUntil { texts() == listOf("signed by Ann") && failed.count() == 0 }
    }

    @Test
    fun aRecallPushedOverTheSocketRemovesTheRecalledMessageFromChatRowAndNotification() {
        val chats = home().findViewById<RecyclerView>(ChatR.id.recycler_view_recent_message)
        val now = System.currentTimeMillis()
        send("keep this", now)
        send("oops", now + 1)
        val notification = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull() }
        idleUntil(20_000) { texts().size == 2 && notification()?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "oops" }
        send(SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(timestamp = now + 2, recall = Recall(RealSource(ann.first, 1, now + 1, 0L)))), now + 2)
        idleUntil { texts() == listOf("keep this") }
        // Ann's row and her notification read the message left.
        idleUntil { idle(16); chats.children.map { it.findViewById<TextView>(ChatR.id.textview_detail).text.toString() }.toList() == listOf("keep this") }
        idleUntil { notification()?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "keep this" } // the notification is posted again on its own path, after the row
        assertEquals(listOf("keep this"), notification()!!.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.map { it.toString() })
    }

    @Test
    fun aCriticalAlertPushedOverTheSocketHighlightsItsConversationAndShowsItsFullScreen() {
        home()
        val now = System.currentTimeMillis()
        // A call's alert: its text is the call's room id.
        send(SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = "RM_1", timestamp = now, criticalAlertType = 1)), now)
        idleUntil(20_000) { room()?.criticalAlertType == 1 }
        var screen: android.content.Intent? = null
        idleUntil { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == CriticalAlertActivity::class.java.name }?.also { screen = it } != null }
        assertEquals(listOf(ann.first, "RM_1"), listOf(CriticalAlertManager.EXTRA_CONVERSATION_ID, CriticalAlertManager.EXTRA_ROOM_ID).map { screen!!.getStringExtra(it) })
    }

    @Test
    fun aReadReceiptPushedOverTheSocketMovesTheReadersReadPosition() {
        home()
        val receipt = SignalServiceProtos.ReceiptMessage(listOf(100L), SignalServiceProtos.ReadPosition(maxServerTimestamp = 150L))
        send(SignalServiceProtos.Content(receiptMessage = receipt), System.currentTimeMillis())
        idleUntil(20_000) { wcdb.readInfo.getFirstObject(DBReadInfoModel.roomId.eq(ann.first).and(DBReadInfoModel.uid.eq(ann.first)))?.readPosition == 150L }
    }

    @Test
    fun aConfidentialReceiptFromItsReaderDeletesTheSendersCopyAndTheRowReadsTheMessageBefore() {
        val home = home()
        goOnline()
        val chats = home.findViewById<RecyclerView>(ChatR.id.recycler_view_recent_message)
        val gid = server.group(ann.second, "Crew", bob.first)
        val now = System.currentTimeMillis()
        send("hi Bob", now)
        server.postToGroup(ann, gid, bob.first, "hi all", now + 1)
        for ((room, name, first) in listOf(Triple(ann.first, "Ann", "hi Bob"), Triple(gid, "Crew", "hi all"))) {
            val row = { chats.children.firstOrNull { it.isShown && it.findViewById<TextView>(ChatR.id.textview_label).text.toString() == name } }
            idleUntil(20_000) { idle(16); row() != null }
            row()!!.touch()
            val pages = { pages(home.supportFragmentManager).filter { it.view != null } }
            idleUntil { idle(16); pages().any { it is ChatMessageInputFragment } }
            val input = pages().filterIsInstance<ChatMessageInputFragment>().single().binding
            val mine = { wcdb.message.getAllObjects(DBMessageModel.roomId.eq(room).and(DBMessageModel.fromWho.eq(bob.first))).sortedBy { it.timeStamp } }
            input.edittextInput.setText("see you at noon")
            input.buttonSubmit.touch()
            idleUntil(20_000) { mine().map { it.sendType } == listOf(SendType.Sent.rawValue) }
            input.ivConfidential.touch()
            input.edittextInput.setText("the code is 4711")
            input.buttonSubmit.touch()
            idleUntil(20_000) { mine().map { it.sendType } == listOf(SendType.Sent.rawValue, SendType.Sent.rawValue) }
            val secret = mine().last().also { assertEquals(1, it.mode) }
            // Ann viewed it: her app's receipt for that one message, in confidential mode, to its author (a group's id in the read position).
            val read = SignalServiceProtos.ReadPosition(groupId = gid.takeIf { room == gid }, readAt = secret.timeStamp, maxServerTimestamp = secret.systemShowTimestamp)
            send(SignalServiceProtos.Content(receiptMessage = SignalServiceProtos.ReceiptMessage(listOf(secret.timeStamp), read, SignalServiceProtos.Mode.CONFIDENTIAL)), System.currentTimeMillis())
            val list = pages().filterIsInstance<ChatMessageListFragment>().single().binding.recyclerViewMessage
            idleUntil(20_000) { idle(16); list.children.mapNotNull { it.findViewById<TextView>(ChatR.id.textView)?.text?.toString() }.toList() == listOf(first, "see you at noon") }
            home.onBackPressedDispatcher.onBackPressed() // the back key: home's chat list again
            idleUntil { idle(16); row()?.findViewById<TextView>(ChatR.id.textview_detail)?.text?.toString() == "see you at noon" }
        }
    }

    @Test
    fun settingsChangedOnTheAccountsOtherDeviceArePushedAndAppliedHere() {
        home()
        // Ann's message opens the chat with her here, and shows Bob's socket open.
        send("hi", System.currentTimeMillis())
        idleUntil(20_000) { texts() == listOf("hi") }
        // Bob's second device: added, activated, then it mutes and blocks the chat with Ann.
        val device = server.call("POST", "v1/devices", bob.second, """{"password":"tablet-pass-1","name":"tablet"}""").getAsJsonObject("data")["deviceId"].asInt
        val tablet = "Basic " + java.util.Base64.getEncoder().encodeToString("${bob.first}.$device:tablet-pass-1".toByteArray())
        server.call("PUT", "v1/devices/activate", tablet, "{}")
        server.call("POST", "v1/conversation/set", tablet, """{"conversation":"${ann.first}","mute_status":1,"block_status":1}""")
        idleUntil { room()?.let { it.muteStatus == 1 && it.blockStatus == 1 } == true } // the room is written just after the message
        assertEquals(1, room()!!.conversationConfigVersion)
    }
}
