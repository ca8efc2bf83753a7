package com.jalnoria.android.chat.messages

import com.jalnoria.android.chat.jobs.SettingsRig
import android.app.Notification
import android.app.NotificationManager
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.activity.ActivityType
import com.jalnoria.android.base.utils.NotificationRepostGuard
import com.jalnoria.android.call.CriticalAlertActivity
import com.jalnoria.android.call.manager.CallVibrationManager
import com.jalnoria.android.call.manager.CriticalAlertManager
import com.jalnoria.android.call.manager.CriticalAlertSoundPlayer
import com.jalnoria.android.call.state.CriticalAlertStateManager
import com.jalnoria.android.call.state.InComingCallStateManager
import com.jalnoria.android.chat.focus.GroupNotifyGate
import com.jalnoria.android.chat.util.AppIconBadgeManager
import com.jalnoria.android.chat.util.CriticalAlertNotificationBuilder
import com.jalnoria.android.chat.util.NotificationCacheManager
import com.jalnoria.android.chat.util.NotificationChannelManager
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.util.Base64
import androidx.datastore.preferences.core.emptyPreferences
import com.google.gson.Gson
import com.jalnoria.android.PushMarkAsUnreadSendJobFactory
import com.jalnoria.android.PushReadReceiptSendJobFactory
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.migration.pause.MigrationPausePhase
import com.jalnoria.android.base.migration.pause.MigrationPauseRecord
import com.jalnoria.android.base.monitor.BackgroundPowerSampler
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters
import com.jalnoria.android.base.monitor.LateDeliveryTracker
import com.jalnoria.android.base.monitor.ValidatedNetworkTracker
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.state.CriticalAlertCallGate
import com.jalnoria.android.call.state.CriticalAlertRoomRegistry
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.contacts.ContactsUpdater
import com.jalnoria.android.chat.contacts.WeakContactReconciler
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.focus.GroupFocusStore
import com.jalnoria.android.chat.group.GroupMemberWriter
import com.jalnoria.android.chat.group.GroupUpdater
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.chat.message.ConversationOpenTracker
import com.jalnoria.android.chat.message.ConversationUnreadMarker
import com.jalnoria.android.chat.message.ReadReceiptDispatcher
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.util.NewMessageEncryptor
import com.jalnoria.android.chat.websocket.di.WebSocketModule
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor
import com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.signal.MessageSendRepository
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import dagger.Lazy
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.PublicKeyInfo
import jalnoria.android.messageserialization.model.RealSource
import jalnoria.android.messageserialization.model.Recall
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBReadInfoModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.wcdb
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * A message another account sends reaches this device over the socket, is opened, stored, counted
 * unread, notified and acked; one that does not open yet waits in the failed queue, one that arrives while
 * messaging is paused waits in the pending queue, and both are processed later; a read receipt moves
 * the reader's read position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class ReceivePathTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val rig = NetworkRig()
    private val gson = Gson()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val gate = MessagingGate().apply { publish(MessagingPauseState.Open) }
    private val counters = KeepAliveHealthCounters(MemoryStore(emptyPreferences()))

    /** The device [bobOnline] started: its receive loop and socket end with the test, so none reconnects to the next test's server. */
    private var started: Device? = null

    @After fun tearDown() {
        started?.run { observer.stop(); helper.disconnect() }
        scope.cancel()
        rig.close()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Runs [block] off the main thread (a notification asks the main thread which chat is open) and waits for it. */
    private fun <T> drain(block: suspend () -> T): T {
        val result = scope.async { block() }
        waitFor("the drain") { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** [from] seals [body] for [to] and sends it over HTTP; the server keeps it for [to]'s device and pushes it. */
    private fun send(from: MemoryAccount, fromAuth: String, to: MemoryAccount, body: String, timestamp: Long) = send(
        from, fromAuth, to, SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = body, timestamp = timestamp)), timestamp,
    )

    private fun send(from: MemoryAccount, fromAuth: String, to: MemoryAccount, content: SignalServiceProtos.Content, timestamp: Long) = runBlocking<Unit> {
        val plain = NewSignalServiceMessageSender.gson.toJson(content).toByteArray()
        val recipient = to.getUserData().account!!
        val sealed = NewMessageEncryptor(EncryptionDataManager(from), gson).encryptContent(plain, For.Account(recipient), mapOf(recipient to to.publicKey))
        val message = OutgoingPushMessage(SignalServiceProtos.Envelope.CIPHERTEXT, Base64.encodeToString(sealed, Base64.NO_WRAP), timestamp = timestamp)
        MessageSendRepository(
            ChativeHttpClientModule.provideSignalApiClient(rig.context, rig.urlManager, { fromAuth }, Lazy { rig.tokens }, rig.proxy),
            Lazy { error("no rejection expected") },
        ).send(OutgoingPushMessageList(recipient, timestamp, listOf(message)))
    }

    private fun queuedMessages(auth: String): JSONArray {
        val request = Request.Builder().url(rig.server.url + "v1/messages").header("Authorization", auth).build()
        return rig.noHeader.okHttpClient.newCall(request).execute().use {
            JSONObject(it.body!!.string()).getJSONObject("data").getJSONArray("messages")
        }
    }

    private fun queued(auth: String) = queuedMessages(auth).length()

    private fun texts(roomId: String) = wcdb.message.getAllObjects(DBMessageModel.roomId.eq(roomId)).map { it.messageText }

    private class Device(
        val observer: IncomingMessageObserver, val helper: AppWebSocketHelper, val pending: PendingMessageProcessor, val failed: FailedMessageProcessor,
        val envelopes: EnvelopToMessageProcessor, val notifications: MessageNotificationUtil,
    )

    /** This device's receive path, as the app's component wires it, for [keys] signed in with [auth]. */
    private fun device(keys: MemoryAccount, auth: String): Device {
        val context = rig.context
        val monitor = WebSocketHealthMonitor(
            context, rig.urlManager, rig.coordinator, KeepAliveWakeAlarm(context, rig.users), BackgroundPowerSampler(context, counters), gate,
        )
        val socket = WebSocketConnection(
            { auth }, { rig.urlManager.getWebSocketUrl() },
            KeepAliveSender { it.sendKeepAliveRequest(WebSocketModule.KEEP_ALIVE_PATH) }, "test-agent", monitor, context, rig.proxy,
        )
        val helper = AppWebSocketHelper(socket, gate)
        val stack = SettingsRig(rig, gson)
        val (rooms, messages, groupRepo) = Triple(stack.rooms, stack.messages, stack.groupRepo)
        val (archive, settings, applier) = Triple(stack.archive, stack.settings, stack.applier)
        val groups = GroupUtil(groupRepo, messages, wcdb, rig.users, GroupCryptoRepo(), GroupMemberWriter())
        val weak = WeakContactReconciler(
            PendingRemovalContactRepository(wcdb, gson), messages, rig.chat.httpService,
            ContactorCacheManager(Lazy { error("no call") }, context), wcdb, gson,
        )
        val receiptJobs = object : PushReadReceiptSendJobFactory {
            override fun create(
                parameters: com.jalnoria.android.chat.jobmanager.Job.Parameters, recipientId: String, messageSentTimestamps: List<Long>,
                readPosition: SignalServiceProtos.ReadPosition, mode: SignalServiceProtos.Mode, conversationId: String,
                sendReceiptToSender: Boolean, sendSyncToSelf: Boolean,
            ) = error("no receipts sent here")
        }
        val unreadJobs = object : PushMarkAsUnreadSendJobFactory {
            override fun create(parameters: com.jalnoria.android.chat.jobmanager.Job.Parameters, roomId: String, isGroup: Boolean, flag: Int) =
                error("no marks sent here")
        }
        val focus = GroupFocusRepository({ error("no focus api") }, GroupFocusStore(MemoryStore(emptyPreferences()), gson), scope, System::currentTimeMillis)
        val callGate = CriticalAlertCallGate(OnGoingCallStateManager(), CriticalAlertRoomRegistry())
        val activities = object : ActivityProvider {
            override fun getActivityClass(activityType: ActivityType): Class<*> =
                if (activityType == ActivityType.CRITICAL_ALERT) CriticalAlertActivity::class.java else error("unused: $activityType")
        }
        val alertState = CriticalAlertStateManager()
        val notifications = MessageNotificationUtil(
            context, rig.users, AppIconBadgeManager(context), activities, NotificationCacheManager(),
            CriticalAlertManager(
                context, alertState, activities, InComingCallStateManager(), rig.users,
                CriticalAlertSoundPlayer(context, alertState, CallVibrationManager(context), callGate), callGate, CriticalAlertRoomRegistry(), NotificationRepostGuard(context),
            ),
            OnGoingCallStateManager(), Lazy { groups }, CriticalAlertNotificationBuilder(context, activities),
            NotificationChannelManager(context, MemoryStore(emptyPreferences())), NotificationRepostGuard(context), callGate, GroupNotifyGate(rig.users, focus), gate,
        )
        val content = MessageContentProcessor(
            context, rooms, messages, AsyncMessageJobsManager(context, wcdb, groups),
            ContactsUpdater(rig.users, messages, wcdb, weak),
            GroupUpdater(context, archive, settings, gson, messages, wcdb, groups, GroupCryptoRepo(), groupRepo, rig.chat, GroupMemberWriter()),
            archive, Provider { error("no call") }, ReceiptMessageHelper(messages), notifications, settings, applier, stack.local,
            GroupCryptoRepo(), groups, weak, gson,
            ConversationUnreadMarker(rooms, messages, ReadReceiptDispatcher(rooms, receiptJobs), ConversationOpenTracker(), unreadJobs),
            CriticalAlertHighlightWriter(rooms, callGate), focus,
        )
        val envelopes = EnvelopToMessageProcessor(
            NewMessageDecryptionUtil(EncryptionDataManager(keys), gson), content, messages, counters,
            LateDeliveryTracker(MemoryStore(emptyPreferences()), counters, ValidatedNetworkTracker(context)),
        )
        val pending = PendingMessageProcessor(envelopes, wcdb, gate).apply { initWhenInject() }
        val failed = FailedMessageProcessor(envelopes, wcdb, gate).apply { initWhenInject() }
        val reporter = PriorConversationReporter(Lazy { rig.chat })
        val observer = IncomingMessageObserver(
            IncomingEnvelopMessageProcessor(
                context, helper, envelopes, AsyncMessageJobsManager(context, wcdb, groups), pending, failed, notifications,
                IncomingMessageWakeLock(context), BackgroundPowerSampler(context, counters), gate,
            ),
            IncomingConversationMessageProcessor(helper, rooms, envelopes, reporter, gate),
            helper, reporter,
        )
        return Device(observer, helper, pending, failed, envelopes, notifications)
    }

    private data class Online(
        val ann: String, val annAuth: String, val bob: String, val bobAuth: String, val annKeys: MemoryAccount, val bobKeys: MemoryAccount, val device: Device,
    )

    /** Ann and Bob registered; Bob signed in on this device, its receive path started and its socket connecting. */
    private fun bobOnline(): Online {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        val bobKeys = MemoryAccount(bob)
        app.services["getMyId"] = { bob }
        rig.signIn(bobAuth)
        val device = device(bobKeys, bobAuth)
        device.observer.start()
        device.helper.connect()
        started = device
        return Online(ann, annAuth, bob, bobAuth, MemoryAccount(ann), bobKeys, device)
    }

    @Test
    fun aMessagePushedOverTheSocketIsOpenedStoredCountedUnreadNotifiedAndAcked() {
        val (ann, annAuth, _, bobAuth, annKeys, bobKeys, device) = bobOnline()

        val now = System.currentTimeMillis()
        send(annKeys, annAuth, bobKeys, "hello Bob", now)
        send(annKeys, annAuth, bobKeys, "are you there", now + 1)
        waitFor("both messages stored and counted unread") { wcdb.room.getFirstObject(DBRoomModel.roomId.eq(ann))?.unreadMessageNum == 2 }
        assertEquals(listOf("hello Bob", "are you there"), texts(ann))
        waitFor("the server to drop what was acked") { queued(bobAuth) == 0 }
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("are you there", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun anEnvelopeThatDoesNotOpenWaitsInTheFailedQueueAndOnePausedWaitsInThePendingQueue() {
        val (ann, annAuth, bob, bobAuth, annKeys, bobKeys, device) = bobOnline()
        // Bob keeps a stale identity key for Ann: her signature does not check out yet.
        val keys = DBPublicKeyInfoStore(wcdb)
        keys.savePublicKeyInfos(listOf(PublicKeyInfo(ann, MemoryAccount("stale").publicKey, 0, 0L)))

        val now = System.currentTimeMillis()
        send(annKeys, annAuth, bobKeys, "signed by Ann", now)
        waitFor("the envelope kept as failed and acked") { device.failed.count() == 1 && queued(bobAuth) == 0 }
        assertEquals(emptyList<String>(), texts(ann))
        keys.savePublicKeyInfos(listOf(PublicKeyInfo(ann, annKeys.publicKey, 0, 0L)))
        device.failed.start()
        waitFor("the failed envelope processed") { texts(ann) == listOf("signed by Ann") && device.failed.count() == 0 }

        // Paused for a migration: what arrives is kept (and acked), and only the pause's owner drains it.
        gate.publish(MessagingPauseState.Paused(MigrationPauseRecord("owner-1", MigrationPausePhase.EXPORTING, bob, "hash", startedAt = 0L)))
        send(annKeys, annAuth, bobKeys, "during the pause", now + 1)
        waitFor("the envelope kept as pending") { device.pending.count() == 1 }
        assertEquals(1, drain { device.pending.drainAsOwner("owner-2") })
        assertEquals(0, drain { device.pending.drainAsOwner("owner-1") })
        assertEquals(listOf("signed by Ann", "during the pause"), texts(ann))
    }

    @Test
    fun aRecallPushedOverTheSocketRemovesTheRecalledMessage() {
        val (ann, annAuth, _, bobAuth, annKeys, bobKeys, device) = bobOnline()

        val now = System.currentTimeMillis()
        send(annKeys, annAuth, bobKeys, "keep this", now)
        send(annKeys, annAuth, bobKeys, "oops", now + 1)
        waitFor("both messages stored") { texts(ann).size == 2 }
        val recall = SignalServiceProtos.DataMessage(timestamp = now + 2, recall = Recall(RealSource(ann, 1, now + 1, 0L)))
        send(annKeys, annAuth, bobKeys, SignalServiceProtos.Content(dataMessage = recall), now + 2)
        waitFor("the recalled message removed") { texts(ann) == listOf("keep this") }
    }

    @Test
    fun aCriticalAlertPushedOverTheSocketHighlightsItsConversationAndShowsItsFullScreen() {
        val (ann, annAuth, _, bobAuth, annKeys, bobKeys, device) = bobOnline()

        val now = System.currentTimeMillis()
        // A call's alert: its text is the call's room id.
        val alert = SignalServiceProtos.DataMessage(body = "RM_1", timestamp = now, criticalAlertType = 1)
        send(annKeys, annAuth, bobKeys, SignalServiceProtos.Content(dataMessage = alert), now)
        waitFor("the conversation highlighted") { wcdb.room.getFirstObject(DBRoomModel.roomId.eq(ann))?.criticalAlertType == 1 }
        var screen: android.content.Intent? = null
        waitFor("the alert's full screen") { shadowOf(app).nextStartedActivity?.also { screen = it } != null }
        assertEquals(CriticalAlertActivity::class.java.name, screen!!.component?.className)
        assertEquals(listOf(ann, "RM_1"), listOf(CriticalAlertManager.EXTRA_CONVERSATION_ID, CriticalAlertManager.EXTRA_ROOM_ID).map { screen!!.getStringExtra(it) })
    }

    @Test
    fun aReadReceiptPushedOverTheSocketMovesTheReadersReadPosition() {
        val (ann, annAuth, _, bobAuth, annKeys, bobKeys, device) = bobOnline()

        val receipt = SignalServiceProtos.ReceiptMessage(listOf(100L), SignalServiceProtos.ReadPosition(maxServerTimestamp = 150L))
        send(annKeys, annAuth, bobKeys, SignalServiceProtos.Content(receiptMessage = receipt), System.currentTimeMillis())
        waitFor("Ann's read position") {
            wcdb.readInfo.getFirstObject(DBReadInfoModel.roomId.eq(ann).and(DBReadInfoModel.uid.eq(ann)))?.readPosition == 150L
        }
    }

    @Test
    fun settingsChangedOnTheAccountsOtherDeviceArePushedAndAppliedHere() {
        val (ann, _, bob, bobAuth, _, _, device) = bobOnline()
        val rooms = DBRoomStore(object : IMessageNotificationUtil {})
        rooms.createRoomIfNotExist(For.Account(ann))
        // Bob's second device: added, activated, then it mutes and blocks the chat with Ann.
        val tabletAuth = rig.addDevice(bob, bobAuth, "tablet-pass-1")
        waitFor("the socket to be open") { device.helper.chatDataWebSocketConnection.webSocketConnectionState.value == WebSocketConnectionState.CONNECTED }

        rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v1/conversation/set").header("Authorization", tabletAuth)
                .post("""{"conversation":"$ann","mute_status":1,"block_status":1}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().close()
        waitFor("the pushed settings applied") { rooms.getRoom(ann)!!.let { it.muteStatus == 1 && it.blockStatus == 1 } }
        assertEquals(1, rooms.getRoom(ann)!!.conversationConfigVersion)
    }
}
