/*
 * Drives the push send jobs end to end against NetworkRig's loopback chat server. It covers
 * reactions, read receipts, mark-as-unread syncs, activity and forward notices, texts, recalls,
 * resends, file uploads and forwards. Each test registers accounts and builds a message sender
 * over a WebSocketConnection and an HTTP client for the signed-in account. Some tests build their
 * own JobManager; others register factories in SendTestApp.services so that
 * ApplicationDependencies' job manager builds jobs from them. The encryptor passes content through
 * unchanged, so contentOf reads each queued envelope back, and tests poll the server and the job
 * store with waitFor.
 */
package com.jalnoria.android.chat.jobs

import android.util.Base64
import androidx.datastore.preferences.core.emptyPreferences
import com.google.gson.Gson
import com.jalnoria.android.PushReadReceiptSendJobFactory
import com.jalnoria.android.PushTextSendJobFactory
import com.jalnoria.android.PushActivityNoticeSendJobFactory
import com.jalnoria.android.PushForwardNoticeSendJobFactory
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher
import jalnoria.android.messageserialization.model.MessageActivityNoticeData
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.group.GroupMemberWriter
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.util.DataMessageCreator
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.group.GroupRepo
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import jalnoria.android.messageserialization.model.RealSource
import jalnoria.android.messageserialization.model.Recall
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.robolectric.RuntimeEnvironment
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.utils.RecallResult
import com.jalnoria.android.base.utils.RecallResultTracker
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.ui.resendMessage
import com.jalnoria.android.PushReactionSendJobFactory
import jalnoria.android.messageserialization.model.Reaction
import com.jalnoria.android.chat.message.ConversationOpenTracker
import com.jalnoria.android.chat.message.ConversationUnreadMarker
import com.jalnoria.android.chat.message.ReadReceiptDispatcher
import jalnoria.android.messageserialization.model.Attachment
import com.jalnoria.android.chat.ui.ChatsContact
import com.jalnoria.android.chat.ui.SelectChatsUtils
import com.jalnoria.android.chat.ui.processForwardContent
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import org.robolectric.Robolectric
import com.jalnoria.android.chat.mediasend.MediaAttachmentStager
import com.jalnoria.android.chat.ui.buildAttachment
import com.jalnoria.android.chat.util.FileEncryptionUtil
import jalnoria.android.messageserialization.model.AttachmentStatus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.monitor.BackgroundPowerSampler
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters
import com.jalnoria.android.base.session.AuthFailureSink
import com.jalnoria.android.chat.jobmanager.Constraint
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobmanager.JobManager
import com.jalnoria.android.chat.jobmanager.Scheduler
import com.jalnoria.android.chat.websocket.di.WebSocketModule
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.signal.MessageSendRepository
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.ConversationManager
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.api.services.NewMessagingService
import com.jalnoria.android.websocket.api.util.INewMessageContentEncryptor
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import dagger.Lazy
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.ReadPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Request
import org.jalnoria.app.database.WCDB
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import com.jalnoria.android.chat.attachment.ForwardSourceContext
import com.jalnoria.android.chat.attachment.toForwardCopy
import com.jalnoria.android.chat.fileshare.FileShareRepo
import com.jalnoria.android.network.UrlManager
import org.jalnoria.app.database.attachmentsOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** The send jobs run through the job manager and the message sender to the loopback chat server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class PushSendJobsTest {
    /**
     * appJobManager and tests add factories and shared objects to its services map by name.
     */
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val rig = NetworkRig()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Published Open, so the gate starts open for every job and socket it is given.
     */
    private val gate = MessagingGate().apply { publish(MessagingPauseState.Open) }
    private val gson = Gson()

    /** The test's end-to-end encryption: content goes as it is, for the recipient to read back. */
    private val encryptor = object : INewMessageContentEncryptor {
        override fun encryptContent(content: ByteArray, conversation: For, publicKeys: Map<String, String>) = content
        override fun decryptCallKey(eKey: String, eMKey: String): ByteArray? = null
    }
    private val conversations = object : ConversationManager {
        // Returns no keys, which the pass-through encryptor ignores anyway.
        override suspend fun getPublicKeys(conversation: For) = emptyMap<String, String>()
    }

    /** The job managers' scope ends with the test: no job or wake-up timer of it runs into the next test. */
    @After fun tearDown() {
        scope.cancel()
        rig.close()
    }

    /**
     * Builds a socket for [credential] with a health monitor over the rig's context, URLs,
     * coordinator and in-memory counters. Keep-alives go to WebSocketModule's keep-alive path.
     */
    private fun socketOf(credential: String): WebSocketConnection {
        val monitor = WebSocketHealthMonitor(
            rig.context, rig.urlManager, rig.coordinator, KeepAliveWakeAlarm(rig.context, rig.users),
            BackgroundPowerSampler(rig.context, KeepAliveHealthCounters(MemoryStore(emptyPreferences()))), gate,
        )
        return WebSocketConnection(
            { credential }, { rig.urlManager.getWebSocketUrl() },
            KeepAliveSender { it.sendKeepAliveRequest(WebSocketModule.KEEP_ALIVE_PATH) }, "test-agent", monitor, rig.context, rig.proxy,
        )
    }

    /**
     * A standalone manager on a new job store over the rig's database, with a scheduler that does
     * nothing, no startup tasks and no holds. It is started before it is returned.
     */
    private fun managerOf(factories: Map<String, Job.Factory<*>>) = JobManager(
        storage = WcdbJobStorage(WCDB(rig.context, scope)),
        factories = factories,
        constraintFactories = emptyMap(),
        scheduler = object : Scheduler {
            override fun schedule(delay: Long, constraints: List<Constraint>) {}
            override fun cancelAllExcept(keep: Set<Int>) {}
        },
        dataSerializer = Data.JsonSerializer(),
        currentLogin = { "login-a" },
        startupTasks = emptyList(),
        holds = { false },
        scope = scope,
    ).apply { start() }

    /**
     * Fetches [auth]'s queued messages from the server as raw JSON envelopes, with the
     * Authorization header set here.
     */
    private fun pending(auth: String): List<JSONObject> {
        val request = Request.Builder().url(rig.server.url + "v1/messages").header("Authorization", auth).build()
        return rig.noHeader.okHttpClient.newCall(request).execute().use { response ->
            val array = JSONObject(response.body!!.string()).getJSONObject("data").getJSONArray("messages")
            (0 until array.length()).map { array.getJSONObject(it) }
        }
    }

    /**
     * Polls every 50 ms for up to 30 s, failing with [what] in the message on timeout.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    /**
     * A sender for [auth]. Socket sends go through [helper], and HTTP sends go through a Signal
     * API client whose credential is [auth]. Auth rejections are ignored, and a rejection lookup
     * throws, so an unexpected one fails the test.
     */
    private fun senderOf(helper: AppWebSocketHelper, auth: String) = NewSignalServiceMessageSender(
        NewMessagingService(helper, Lazy { object : AuthFailureSink { override fun onAuthRejected(source: String) {} } }),
        256 * 1024L, encryptor, conversations,
        MessageSendRepository(
            ChativeHttpClientModule.provideSignalApiClient(rig.context, rig.urlManager, { auth }, Lazy { rig.tokens }, rig.proxy),
            Lazy { error("no rejection expected") },
        ),
    )

    /**
     * The pass-through encryptor leaves content as the JSON the sender's Gson wrote, so Base64
     * decoding and parsing with the same Gson gives the Content back.
     */
    private fun contentOf(envelope: JSONObject): SignalServiceProtos.Content = NewSignalServiceMessageSender.gson.fromJson(
        String(Base64.decode(envelope.getString("content"), Base64.NO_WRAP)), SignalServiceProtos.Content::class.java,
    )

    /**
     * An entry point whose factory builds receipt jobs with [sender], the test's Gson and the open
     * gate.
     */
    private fun receiptJobs(sender: NewSignalServiceMessageSender) = object : PushReadReceiptSendJob.Factory.EntryPoint {
        override fun gson() = gson
        override fun pushReadReceiptSendJobFactory() = object : PushReadReceiptSendJobFactory {
            override fun create(
                parameters: Job.Parameters, recipientId: String, messageSentTimestamps: List<Long>,
                readPosition: SignalServiceProtos.ReadPosition, mode: SignalServiceProtos.Mode, conversationId: String,
                sendReceiptToSender: Boolean, sendSyncToSelf: Boolean,
            ) = PushReadReceiptSendJob(
                parameters, recipientId, messageSentTimestamps, readPosition, mode, conversationId,
                sendReceiptToSender, sendSyncToSelf, sender, gson, gate,
            )
        }
    }

    /** The app's own job manager (ApplicationDependencies) runs the jobs of [auth]'s login, with [services] and a network up. */
    private fun appJobManager(auth: String, services: Map<String, () -> Any?>, online: Boolean = true) {
        // The job hold gets [auth] published as the current credential, and the untagged sweep
        // keeps its flag in memory.
        app.services += services + mapOf(
            "wcdbJobStorage" to { WcdbJobStorage(org.jalnoria.app.database.wcdb) },
            "messagingPauseJobHold" to { MessagingPauseJobHold(gate, CredentialChangeSignal().apply { publish(auth) }) },
            "untaggedSendJobSweep" to { UntaggedSendJobSweep(MemoryStore(emptyPreferences())) },
            "gson" to { gson },
        )
        // With [online] false, the network's capabilities are left as they are until goOnline is
        // called.
        if (online) goOnline()
    }

    /**
     * Gives the active network the INTERNET capability in the Robolectric shadow.
     */
    private fun goOnline() {
        val connectivity = rig.context.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @Test
    fun onlyTheNewestToggleOfAReactionWaitingForTheNetworkGoesOut() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        val sender = senderOf(AppWebSocketHelper(socketOf(annAuth), gate), annAuth)
        val messages = DBMessageStore(DBRoomStore(object : com.jalnoria.android.base.utils.IMessageNotificationUtil {}))
        val reactions = object : PushReactionSendJobFactory {
            override fun create(parameters: Job.Parameters, textMessage: TextMessage) =
                PushReactionSendJob(parameters, textMessage, gson, sender, DataMessageCreator(GroupCryptoRepo()), messages, gate)
        }
        // Kept offline, so that the first toggle is still stored when the second one comes.
        appJobManager(annAuth, mapOf("getMyId" to { ann }, "pushReactionSendJobFactory" to { reactions }), online = false)
        val coordinator = ReactionSendCoordinator(gson, Data.JsonSerializer(), scope)
        val jobs = ApplicationDependencies.getJobManager()
        fun toggle(remove: Boolean) {
            val reaction = text(ann, "x$remove", bob, null).apply { this.reactions = mutableListOf(Reaction("+1", remove, RealSource(bob, 1, 500L, 0L))) }
            // Both toggles use the queue name send_<bob> from sendParameters.
            coordinator.submit(reaction, reactions.create(PushSendJob.sendParameters("send_$bob"), reaction))
        }

        toggle(remove = false)
        waitFor("the first toggle stored") { runBlocking { jobs.storedJobs() }.size == 1 }
        val first = jobs.storedJobs().single().id
        toggle(remove = true)
        // The wait passes once a single stored job remains and its id differs from the first
        // toggle's.
        waitFor("the first toggle replaced") { runBlocking { jobs.storedJobs() }.singleOrNull()?.id.let { it != null && it != first } }
        goOnline()
        jobs.wakeUpFromSystem()
        waitFor("the toggle to go") { runBlocking { jobs.storedJobs() }.isEmpty() }

        // Only the second toggle, with remove true, reached Bob's queue.
        assertEquals(listOf(true), pending(bobAuth).map { contentOf(it).dataMessage!!.reaction!!.remove })
    }

    @Test
    fun markingAConversationReadSendsTheSenderOneReceiptOfWhatWasUnread() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(bobAuth)
        val receipts = receiptJobs(senderOf(AppWebSocketHelper(socketOf(bobAuth), gate), bobAuth)).pushReadReceiptSendJobFactory()
        appJobManager(bobAuth, mapOf("getMyId" to { bob }, "pushReadReceiptSendJobFactory" to { receipts }))
        val rooms = DBRoomStore(object : com.jalnoria.android.base.utils.IMessageNotificationUtil {})
        val messages = DBMessageStore(rooms)
        rooms.createRoomIfNotExist(For.Account(ann))
        // Two of Ann's texts, at 100 and 200, and one of Bob's own, at 150, sit in the room with
        // Ann.
        messages.putWhenNonExist(text(ann, "a1", ann, "one", SendType.Sent.rawValue, at = 100L))
        messages.putWhenNonExist(text(ann, "a2", ann, "two", SendType.Sent.rawValue, at = 200L))
        messages.putWhenNonExist(text(bob, "b1", ann, "mine", SendType.Sent.rawValue, at = 150L))
        rooms.updateUnreadState(ann, 2, 0, 0L)
        val unreadJobs = object : com.jalnoria.android.PushMarkAsUnreadSendJobFactory {
            override fun create(parameters: Job.Parameters, roomId: String, isGroup: Boolean, flag: Int) = error("no manual mark here")
        }

        ConversationUnreadMarker(rooms, messages, ReadReceiptDispatcher(rooms, receipts), ConversationOpenTracker(), unreadJobs).markAsRead(For.Account(ann))
        waitFor("the receipts to go") { runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.isEmpty() && pending(annAuth).isNotEmpty() }

        // One receipt carries Ann's 100 and 200 but not Bob's own 150. The read position moves to
        // the newest, 200, and the unread count drops to 0.
        assertEquals(listOf(listOf(100L, 200L)), pending(annAuth).map { contentOf(it).receiptMessage!!.timestamps.sorted() })
        assertEquals(0, rooms.getRoom(ann)!!.unreadMessageNum)
        assertEquals(200L, rooms.getRoom(ann)!!.readPosition)
    }

    @Test
    fun markingAConversationUnreadTellsTheAccountsOtherDevices() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        val sender = senderOf(AppWebSocketHelper(socketOf(annAuth), gate), annAuth)
        val rooms = DBRoomStore(object : com.jalnoria.android.base.utils.IMessageNotificationUtil {})
        val unreadJobs = object : com.jalnoria.android.PushMarkAsUnreadSendJobFactory {
            override fun create(parameters: Job.Parameters, roomId: String, isGroup: Boolean, flag: Int) =
                PushMarkAsUnreadSendJob(parameters, roomId, isGroup, flag, sender, rooms, gate)
        }
        appJobManager(annAuth, mapOf("getMyId" to { ann }, "pushMarkAsUnreadSendJobFactory" to { unreadJobs }))
        rooms.createRoomIfNotExist(For.Account(bob))
        // A second device for Ann; the mark-as-unread sync is expected in that device's queue.
        val tabletAuth = rig.addDevice(ann, annAuth, "tablet-pass-1")

        val receipts = receiptJobs(sender).pushReadReceiptSendJobFactory()
        ConversationUnreadMarker(rooms, DBMessageStore(rooms), ReadReceiptDispatcher(rooms, receipts), ConversationOpenTracker(), unreadJobs).markAsUnread(For.Account(bob))
        waitFor("the mark to go") { runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.isEmpty() && pending(tabletAuth).isNotEmpty() }

        val mark = contentOf(pending(tabletAuth).single()).syncMessage!!.markAsUnread!!
        // The sync carries Bob's id, isGroup false and flag 1, the same flag markAsUnread left on
        // the room.
        assertEquals(Triple(bob, false, 1), Triple(mark.conversationId, mark.isGroup, mark.flag))
        assertEquals(1, rooms.getRoom(bob)!!.markUnreadFlag)
    }

    @Test
    fun readReceiptGoesOverTheSocketElseOverHttpAndTheRecipientReadsIt() = runBlocking {
        val (_, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        val socket = socketOf(annAuth)
        val helper = AppWebSocketHelper(socket, gate)
        val entryPoint = receiptJobs(senderOf(helper, annAuth))
        val manager = managerOf(mapOf(PushReadReceiptSendJob.KEY to PushReadReceiptSendJob.Factory { entryPoint }))
        // Each receipt is for Bob's one-to-one chat with the given timestamps and a fixed read
        // position; the test later expects maxServerTimestamp 300 from it.
        fun receipt(vararg timestamps: Long) = entryPoint.pushReadReceiptSendJobFactory().create(
            recipientId = bob, forWhat = For.Account(bob), timeStamps = timestamps.toList(),
            readPosition = ReadPosition(null, 500L, 300L, 7L, 9L), attempt = 1,
        )

        helper.connect()
        // Waits for CONNECTED before adding the first job, so that the receipt can go over the
        // socket.
        withTimeout(10_000) { socket.webSocketConnectionState.first { it == WebSocketConnectionState.CONNECTED } }
        manager.add(receipt(100L, 200L))
        waitFor("the receipt over the socket") { pending(bobAuth).size == 1 }
        waitFor("the first job to end") { runBlocking { manager.storedJobs() }.isEmpty() }

        // With the socket down, the second receipt is expected to go over HTTP.
        helper.disconnect()
        manager.add(receipt(300L))
        waitFor("the receipt over HTTP") { pending(bobAuth).size == 2 }
        waitFor("both jobs to end") { runBlocking { manager.storedJobs() }.isEmpty() }

        // The first envelope is the socket receipt: its timestamps in order, CONFIDENTIAL mode and
        // the read position's 300.
        val read = contentOf(pending(bobAuth).first()).receiptMessage!!
        assertEquals(listOf(100L, 200L), read.timestamps)
        assertEquals(SignalServiceProtos.Mode.CONFIDENTIAL, read.mode)
        assertEquals(300L, read.readPosition!!.maxServerTimestamp)
    }

    @Test
    fun aCopyNoticeGoesThroughTheAppsJobManagerToTheConversationItNames() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        val sender = senderOf(AppWebSocketHelper(socketOf(annAuth), gate), annAuth)
        // SettingsRig supplies the local store that the notice job is built with.
        val local = SettingsRig(rig, gson).local
        val notices = object : PushActivityNoticeSendJobFactory {
            override fun create(parameters: Job.Parameters, target: For, noticeData: MessageActivityNoticeData) =
                PushActivityNoticeSendJob(parameters, target, noticeData, sender, local, gson, gate)
        }
        appJobManager(annAuth, mapOf("getMyId" to { ann }, "pushActivityNoticeSendJobFactory" to { notices }))

        // The job runs as the manager rebuilds it from storage, as after a restart.
        ActivityNoticeDispatcher(notices).sendCopyNotice(For.Account(bob), listOf(500L))
        waitFor("the notice to go") { runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.isEmpty() && pending(bobAuth).isNotEmpty() }

        val notice = contentOf(pending(bobAuth).single()).noticeMessage!!.activity!!
        // The notice carries TYPE_COPY, the timestamp 500 as a string id, and 500 as its time.
        assertEquals(Triple(ActivityNoticeDispatcher.TYPE_COPY, "500", 500L), Triple(notice.type, notice.messageId, notice.timeStamp))
    }

    /** Ann, signed in on this device, sends texts to Bob through the app's job manager, as the component builds the text job. */
    private inner class TextSender {
        val ann: String
        val bob: String
        val bobAuth: String
        /**
         * Its message store, and the group utilities built over it, are shared by every text job
         * this sender builds.
         */
        val stack = SettingsRig(rig, gson)
        val messages = stack.messages
        val groups = GroupUtil(stack.groupRepo, messages, org.jalnoria.app.database.wcdb, rig.users, GroupCryptoRepo(), GroupMemberWriter())
        val jobs: PushTextSendJobFactory
        val sender: NewSignalServiceMessageSender

        init {
            val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
            val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
            this.ann = ann
            this.bob = bob
            this.bobAuth = bobAuth
            rig.signIn(annAuth)
            sender = senderOf(AppWebSocketHelper(socketOf(annAuth), gate), annAuth)
            jobs = object : PushTextSendJobFactory {
                override fun create(parameters: Job.Parameters, textMessage: TextMessage, notification: OutgoingPushMessage.Notification?) =
                    PushTextSendJob(parameters, textMessage, notification, gson, sender, DataMessageCreator(GroupCryptoRepo()), stack.local, messages, groups, gate)
            }
            // Registers the text factory under the name the app's job manager looks up, so stored
            // text jobs are rebuilt with this sender.
            appJobManager(annAuth, mapOf("getMyId" to { ann }, "pushTextSendJobFactory" to { jobs }))
        }

        /**
         * Each text gets the queue name send_<conversation id>, so texts to one conversation share
         * a queue name.
         */
        fun send(message: TextMessage) =
            ApplicationDependencies.getJobManager().add(jobs.create(PushSendJob.sendParameters("send_${message.forWhat.id}"), message))

        fun storedJobs() = runBlocking { ApplicationDependencies.getJobManager().storedJobs() }
    }

    /**
     * A one-to-one text from [from] to [to] with all three timestamps set to [at]. It starts as
     * Sending unless [sendType] says otherwise.
     */
    private fun text(from: String, id: String, to: String, body: String?, sendType: Int = SendType.Sending.rawValue, at: Long = 1000L) = TextMessage(
        id, For.Account(from), For.Account(to), at, at, at, sendType, 0, 0L, 0L, 0, body,
    )

    /**
     * The stored send type of message [id], or null when no row has that id.
     */
    private fun sendTypeOf(id: String) = org.jalnoria.app.database.wcdb.message.getFirstObject(DBMessageModel.id.eq(id))?.sendType

    @Test
    fun textIsStoredSentAndMarkedSentWhileARefusedOneIsMarkedFailedAndARecallReportsItsResult() = runBlocking {
        val texts = TextSender()
        val (ann, bob) = texts.ann to texts.bob
        val results = java.util.Collections.synchronizedList(mutableListOf<RecallResult>())
        // UNDISPATCHED starts collecting right away in this thread, before the sends, so no recall
        // result is missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { RecallResultTracker.recallResults.collect { results += it } }

        texts.send(text(ann, "m1", bob, "hello Bob"))
        texts.send(text(ann, "m3", bob, "oops"))
        // m2 goes to an account that was never registered, so its send is expected to be refused.
        texts.send(text(ann, "m2", "nobody", "lost"))
        // A recall goes out as a text message that carries it under the recalled message's id, and is no bubble of its own.
        texts.send(text(ann, "m3", bob, "").apply { recall = Recall(RealSource(ann, 3, 1000L, 0L)) })
        texts.send(text(ann, "m2", "nobody", "").apply { recall = Recall(RealSource(ann, 2, 1000L, 0L)) })
        // Two recall results are awaited: m3's, whose text went, and m2's, whose text was refused.
        waitFor("the sends to end") { texts.storedJobs().isEmpty() && results.size == 2 }

        // Bob's queue holds m1, m3's text and m3's recall, in that order; the second is not
        // checked.
        val (sent, _, recalled) = pending(texts.bobAuth).map { contentOf(it).dataMessage!! }
        assertEquals("hello Bob", sent.body)
        assertEquals(1000L, recalled.recall!!.realSource.timestamp)
        assertEquals(setOf(RecallResult("m3", true), RecallResult("m2", false)), results.toSet())
        // The recalled m3 is gone from the database, m1 is Sent and the refused m2 is SentFailed.
        assertEquals(null, sendTypeOf("m3"))
        assertEquals(SendType.Sent.rawValue, sendTypeOf("m1"))
        assertEquals(SendType.SentFailed.rawValue, sendTypeOf("m2"))
    }

    @Test
    fun aTextThatCouldNotReachTheServerIsRetriedAndGoesOnceItIsBack() = runBlocking {
        val texts = TextSender()
        val server = UrlManager.serverUrlSetting(rig.environment.currentEnvironment)
        // The network is lost: nothing answers at the server's address.
        val unreachable = java.net.ServerSocket(0).use { it.localPort }
        UrlManager.setServerUrl(rig.environment.currentEnvironment, "https://127.0.0.1:$unreachable/")

        texts.send(text(texts.ann, "m1", texts.bob, "are you there"))
        // runAttempt 1 in storage shows one failed attempt was counted while the job was kept for
        // a retry, and m1 is still Sending.
        waitFor("a failed attempt") { texts.storedJobs().singleOrNull()?.runAttempt == 1 }
        assertEquals(SendType.Sending.rawValue, sendTypeOf("m1"))
        // Restoring the server URL lets a later retry of the same job reach the server without a
        // new send.
        UrlManager.setServerUrl(rig.environment.currentEnvironment, server)
        waitFor("the retry to go") { sendTypeOf("m1") == SendType.Sent.rawValue }

        assertEquals(listOf("are you there"), pending(texts.bobAuth).map { contentOf(it).dataMessage!!.body })
    }

    @Test
    fun aFailedTextIsResentToTheServerWhileOneWhoseFileIsGoneIsNot() = runBlocking {
        val texts = TextSender()
        val (ann, bob) = texts.ann to texts.bob
        texts.messages.putWhenNonExist(text(ann, "m1", bob, "again", SendType.SentFailed.rawValue))
        // A failed attachment whose local path doesn't exist; m2 is expected to stay SentFailed
        // after the resend.
        val gone = Attachment("a1", 0L, "image/png", null, 1, null, null, "gone.png", 0, 1, 1, "/nowhere/gone.png", AttachmentStatus.FAILED.code)
        texts.messages.putWhenNonExist(text(ann, "m2", bob, "", SendType.SentFailed.rawValue).apply { attachment = mutableListOf(gone) })

        resendMessage("m1", texts.jobs)
        resendMessage("m2", texts.jobs)
        waitFor("the resend to end") { sendTypeOf("m1") == SendType.Sent.rawValue && texts.storedJobs().isEmpty() }

        // Only m1 reached Bob.
        assertEquals(listOf("again"), pending(texts.bobAuth).map { contentOf(it).dataMessage!!.body })
        assertEquals(SendType.SentFailed.rawValue, sendTypeOf("m2"))
    }

    /** The file [name] with [bytes], picked and staged as the media picker does, sent by Ann to Bob as message [id]. */
    private suspend fun TextSender.sendPickedFile(id: String, name: String, bytes: ByteArray) {
        val picked = java.io.File(rig.context.cacheDir, "picked.bin").apply { writeBytes(bytes) }
        // The picked file is deleted right after staging, so the send has only the staged copy to
        // work with.
        val staged = MediaAttachmentStager.stage(rig.context, android.net.Uri.fromFile(picked), picked.path, "application/pdf", name)
        val attachment = buildAttachment((staged as MediaAttachmentStager.StageResult.Staged).info)
        picked.delete()
        send(text(ann, id, bob, "").apply { this.attachment = mutableListOf(attachment) })
        waitFor("the file to go") { sendTypeOf(id) == SendType.Sent.rawValue }
    }

    @Test
    fun aPickedFileIsStagedThenUploadedEncryptedAndArrivesAsTheAttachmentOfTheMessage() = runBlocking {
        val texts = TextSender()
        texts.sendPickedFile("f1", "report.pdf", ByteArray(3000) { it.toByte() })

        val received = contentOf(pending(texts.bobAuth).single()).dataMessage!!.attachments!!.single()
        assertEquals("report.pdf", received.fileName)
        // Fetches the stored attachment by id; the bytes are the encrypted upload.
        val stored = rig.noHeader.okHttpClient.newCall(Request.Builder().url(rig.server.url + "v1/attachments/" + received.id).build()).execute().use { it.body!!.bytes() }
        val opened = java.io.File(rig.context.cacheDir, "opened.bin")
        // Decrypting with the key from the received attachment must give back the 3000 original
        // bytes, each index truncated to a byte.
        FileEncryptionUtil.decryptFile(java.io.File(rig.context.cacheDir, "stored.bin").apply { writeBytes(stored) }, opened, received.key!!)
        assertEquals(ByteArray(3000) { it.toByte() }.toList(), opened.readBytes().toList())
    }

    @Test
    fun aForwardArrivesInTheOtherChatWithItsTextAndItsFileGrantedToThatChatWithoutANewUploadAndTheSourceChatIsNoticed() = runBlocking {
        val texts = TextSender()
        val (carol, carolAuth) = rig.register("Carol", "secret-pass-3")
        val notices = object : PushForwardNoticeSendJobFactory {
            override fun create(parameters: Job.Parameters, target: For, noticeData: ForwardNoticeData) =
                PushForwardNoticeSendJob(parameters, target, noticeData, texts.sender, texts.stack.local, gson, gate)
        }
        // Adds the forward notice factory on top of the services TextSender registered.
        app.services += "pushForwardNoticeSendJobFactory" to { notices }
        texts.sendPickedFile("f1", "report.pdf", ByteArray(3000) { it.toByte() })
        // The sent file as the conversation loads it, copied into a forward as the forward action does.
        val file = org.jalnoria.app.database.wcdb.attachmentsOf("f1").single()
        val utils = SelectChatsUtils(rig.globalConfigs, texts.groups).also {
            it.messageArchiveManager = texts.stack.archive
            it.pushTextSendJobFactory = texts.jobs
            it.authTokenProvider = rig.tokens
            it.pushForwardNoticeSendJobFactory = notices
            it.fileShareRepo = FileShareRepo().apply {
                fileShareClient = ChativeHttpClientModule.provideFileShareClient(rig.context, rig.urlManager, { rig.users.getUserData()?.baseAuth }, Lazy { rig.tokens }, rig.proxy)
            }
        }
        // Names f1 as the message the forwarded file came from, not confidential.
        val source = ForwardSourceContext("f1", sourceIsConfidential = false)
        // One forward is a text by author +300; the other carries Ann's file copied from f1.
        val text = ForwardContext(listOf(Forward(1L, 0, false, "+300", "see this", null, null, null, 500L)), false)
        val withFile = ForwardContext(listOf(Forward(2L, 0, false, texts.ann, null, listOf(file.toForwardCopy(source)), null, null, 600L)), false)

        // Sends both forwards to Carol, with the chat with Bob passed as the chat they came from
        // and a count of 2.
        processForwardContent(
            utils, ChatsContact(carol, "Carol", null, null, false, 0, null), Robolectric.buildActivity(android.app.Activity::class.java).get(),
            ForwardNoticeData.Scene.SINGLE, listOf(text, withFile), "", For.Account(texts.bob), listOf("+300", texts.ann), 2, CombinedForwardMode.NONE, false,
        )
        waitFor("the forwards to arrive") { pending(carolAuth).size == 2 }
        // The chat they came from (with Bob) hears of the forward once both went.
        waitFor("the forward notice") { pending(texts.bobAuth).size == 2 }
        // The notice to Bob's chat counts both forwarded messages.
        assertEquals(2, pending(texts.bobAuth).mapNotNull { contentOf(it).noticeMessage?.forward }.single().messageCount)

        val received = pending(carolAuth).map { contentOf(it).dataMessage!!.forwardContext!!.forwards!!.single() }.sortedBy { it.id }
        assertEquals("+300" to "see this", received[0].author to received[0].text)
        val forwardedFile = received[1].attachments!!.single()
        assertEquals(file.id to "report.pdf", forwardedFile.id to forwardedFile.fileName)
        // The forwarded file keeps f1's attachment id, so no new upload was made, and a positive
        // authorityId is taken as the grant to Carol's chat.
        assertTrue(forwardedFile.authorityId > 0)
    }
}
