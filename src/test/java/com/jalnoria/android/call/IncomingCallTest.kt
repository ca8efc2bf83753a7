package com.jalnoria.android.call

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.util.Base64
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.call.data.CallStatus
import com.jalnoria.android.call.session.idle
import com.jalnoria.android.call.session.peerJoins
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptedContent
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.util.NewMessageEncryptor
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.push.FcmMessagingService
import com.jalnoria.android.push.FcmNormalMessageHandler
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touchText
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import com.jalnoria.server.call.CallRoomService
import dagger.hilt.android.EntryPointAccessors
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.wcdb
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * Incoming calls and critical alerts under the app's own component, signed in as Ann: Bob's device sends its call
 * messages and alerts through the chat server stand-in, and a push brings each here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class IncomingCallTest {
    private val rig = NetworkRig()
    private val app = RuntimeEnvironment.getApplication()
    private val calls = EntryPointAccessors.fromApplication(app, LCallManager.EntryPoint::class.java)
    private val ann = rig.register("Ann", "secret-pass-1")
    private val bob = rig.register("Bob", "secret-pass-2")
    private val keys = listOf(ann, bob).associate { it.first to MemoryAccount(it.first) }
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun signIn() = rig.signInApp(ann, bob, keys = keys)

    @After fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        ShadowChoreographer.setPaused(false)
        stopMessaging()
        rig.close()
    }

    private fun server(auth: String, method: String, path: String, body: JSONObject? = null) = rig.request(auth, method, path, body)

    /** Runs [block] off the main thread, running the main looper until it is done. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun background(block: suspend () -> Unit) {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        awaitUntil({ "still running" }) { job.isCompleted }
        runBlocking { job.await() }
    }

    private fun <T : android.app.Activity> open(controller: ActivityController<T>): T = controller.setup().also { screens += it }.get()

    /** The next screen the app opens, once it is [type]. */
    private fun <T : android.app.Activity> opened(type: Class<T>): T {
        awaitUntil({ "no ${type.simpleName}" }) { shadowOf(app).peekNextStartedActivity()?.component?.className == type.name }
        return open(Robolectric.buildActivity(type, shadowOf(app).nextStartedActivity))
    }

    private fun ringing() = shadowOf(app.getSystemService(android.os.Vibrator::class.java)).isVibrating

    /** Bob's device sends [content] to Ann alone (or into the group [to]); returns the envelope the server keeps for her. */
    private fun bobSends(content: SignalServiceProtos.Content, to: For = For.Account(ann.first)): String {
        val plain = NewSignalServiceMessageSender.gson.toJson(content).toByteArray()
        val sealed = NewMessageEncryptor(EncryptionDataManager(keys.getValue(bob.first)), Gson())
            .encryptContent(plain, to, mapOf(ann.first to keys.getValue(ann.first).publicKey))
        val now = System.currentTimeMillis()
        val message = OutgoingPushMessage(SignalServiceProtos.Envelope.CIPHERTEXT, java.util.Base64.getEncoder().encodeToString(sealed), timestamp = now)
        server(bob.second, "PUT", "v1/messages/${to.id}", JSONObject(Gson().toJson(OutgoingPushMessageList(to.id, now, listOf(message)))))
        val queued = server(ann.second, "GET", "v1/messages").getJSONObject("data").getJSONArray("messages")
        return queued.getJSONObject(queued.length() - 1).toString()
    }

    /** A push brings [envelope] here. */
    private fun push(envelope: String) {
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        background { service.onMessageReceived(RemoteMessage(Bundle().apply { putString(FcmNormalMessageHandler.KEY_ENVELOPE, envelope) })) }
    }

    private fun hisCall(roomId: String) = CallData(roomId, CallType.ONE_ON_ONE.type, bob.first, CallData.Caller(bob.first), bob.first, System.currentTimeMillis())

    private fun bobSends(call: CallData, action: CallActionType? = null) =
        bobSends(SignalServiceProtos.Content(callMessage = SignalServiceProtos.CallMessage(call, action)))

    /** Bob starts a 1:1 call with Ann and his invite rings here; the ring screen opens. */
    private fun bobCalls(): Pair<CallData, LIncomingCallActivity> {
        val call = hisCall(CallRoomService.start(CallType.ONE_ON_ONE.type, ann.first, bob.first).roomId)
        peerJoins(call.roomId, bob.first)
        push(bobSends(call))
        return call to opened(LIncomingCallActivity::class.java)
    }

    /** Ann calls Bob as the chat's call button does; returns the call's room. */
    private fun annCallsBob(): String {
        assertTrue(runBlocking { LCallManager.joinCall(app, CallData(type = CallType.ONE_ON_ONE.type, conversation = bob.first, caller = CallData.Caller(ann.first), callName = "Bob")) })
        awaitUntil({ "no room" }) { calls.onGoingCallStateManager.currentRoomId != null }
        return calls.onGoingCallStateManager.currentRoomId!!
    }

    /** Bob's critical alert for the call in [roomId] arrives (its text is the room id), sent to Ann or into the group [to]. */
    private fun bobAlerts(roomId: String, to: For = For.Account(ann.first)) =
        push(bobSends(SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = roomId, timestamp = System.currentTimeMillis(), criticalAlertType = 1)), to))

    /** Bob's alert for [roomId]'s call arrives and the alert screen opens. */
    private fun alertScreen(roomId: String, to: For = For.Account(ann.first)): CriticalAlertActivity {
        // Its police-light bar animates without end: frames come only as the test runs the clock.
        ShadowChoreographer.setPaused(true)
        bobAlerts(roomId, to)
        return opened(CriticalAlertActivity::class.java)
    }

    /**
     * Bob's alert for [roomId]'s call in [to] arrives: its notification reads [notified], home's row and the chat read
     * the alert text, none shows the room id; the alert screen's Join joins that call and End is touched on its screen.
     */
    private fun anAlertReadsAsTheAlertTextAndJoinsItsCall(roomId: String, to: For, notified: String): LCallActivity {
        alertScreen(roomId, to)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map { "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }
        assertTrue("$posted", notified in posted && posted.none { roomId in it })
        open(Robolectric.buildActivity(IndexActivity::class.java)).showsTheAlertText(roomId)
        touchText("critical_alert_join_btn")
        val screen = opened(LCallActivity::class.java)
        awaitUntil({ "not in $roomId" }) { calls.onGoingCallStateManager.currentRoomId == roomId }
        touchText("call_action_end")
        return screen
    }

    /** The call messages queued on the server for Bob, opened with his key as Ann's. */
    private fun callMessagesForBob(): List<SignalServiceProtos.CallMessage> {
        val queued = server(bob.second, "GET", "v1/messages").getJSONObject("data").getJSONArray("messages")
        return (0 until queued.length()).mapNotNull { i ->
            val sealed = Gson().fromJson(String(Base64.decode(queued.getJSONObject(i).getString("content"), Base64.NO_WRAP)), EncryptedContent::class.java)
            val plain = EncryptionDataManager(keys.getValue(bob.first)).decrypt(sealed, keys.getValue(ann.first).publicKey)
            NewSignalServiceMessageSender.gson.fromJson(String(plain), SignalServiceProtos.Content::class.java).callMessage
        }
    }

    /** The call's title in the call screen's top bar. */
    private fun LCallActivity.title() = nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "call_top_status" }
        .children.firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text }

    @Test
    fun anInviteRingsAndAnsweringJoinsTheCallTitledWithTheFriendsName() {
        wcdb.contactor.insertOrReplaceObject(ContactorModel().apply { id = bob.first; name = "Bob" })
        // Bob's device stores no contact of its own account: its invite names the call by Bob's number.
        val (call, ring) = bobCalls()
        assertTrue(ringing())
        val name = ring.findViewById<TextView>(com.jalnoria.android.R.id.caller_name)
        awaitUntil({ "${name.text}" }) { name.text.toString() == "Bob" }

        touchText("incoming_accept_button")
        assertFalse(ringing())
        assertTrue(ring.isFinishing)
        val screen = opened(LCallActivity::class.java)
        val session = screen.sessionHolder.current.value!!
        awaitUntil({ "${screen.title()} ${session.uiState.callStatus.value}" }) { screen.title() == "Bob" && session.uiState.callStatus.value == CallStatus.CONNECTED }
        assertEquals(call.roomId, session.uiState.roomId.value)
    }

    @Test
    fun declineStopsRingingAndTheCallersCancelClosesTheScreen() {
        val (first, declined) = bobCalls()
        touchText("incoming_reject_button")
        assertTrue(declined.isFinishing)
        assertFalse(ringing())
        assertNull(calls.callDataManager.callingList.value[first.roomId])
        assertFalse(calls.onGoingCallStateManager.isInCalling)
        awaitUntil({ "no reject" }) { callMessagesForBob().map { it.callData.roomId to it.action } == listOf(first.roomId to CallActionType.REJECT) }

        val (second, cancelled) = bobCalls()
        push(bobSends(second, CallActionType.CALLEND))
        awaitUntil({ "still ringing" }) { cancelled.isFinishing }
        assertFalse(ringing())
        assertNull(calls.callDataManager.callingList.value[second.roomId])
    }

    @Test
    fun callMessagesWaitWhileMessagingIsPausedThenReachTheRunningCall() {
        val roomId = annCallsBob()
        peerJoins(roomId, bob.first)
        // A migration pauses messaging: Bob's hang-up is not taken in and stays on the server.
        val pause = (app as TempTalkApplication).migrationMessagePause
        background { assertTrue(pause.begin("owner-1", ann.first, "hash")) }
        val hangUp = bobSends(hisCall(roomId), CallActionType.HANGUP)
        push(hangUp)
        idle()
        assertTrue(calls.onGoingCallStateManager.isInCalling)

        background { pause.clear("owner-1", "done") }
        push(hangUp)
        awaitUntil({ "still in the call" }) { !calls.onGoingCallStateManager.isInCalling }
        assertNull(calls.callDataManager.callingList.value[roomId])
    }

    @Test
    fun aCriticalAlertShowsUntilItsRoomEndsAndIsSilencedForTheRunningCall() {
        val ended = CallRoomService.start(CallType.ONE_ON_ONE.type, ann.first, bob.first).roomId
        val screen = alertScreen(ended)
        assertTrue(ringing())
        push(bobSends(hisCall(ended), CallActionType.CALLEND))
        awaitUntil({ "alert still shows" }) { screen.isFinishing }
        assertFalse(ringing())

        val running = annCallsBob()
        bobAlerts(running)
        assertFalse(ringing())
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == CriticalAlertActivity::class.java.name })
    }

    /** Joined as a 1:1 call: End ends it at once, for Bob too. */
    @Test
    fun aOneOnOneCallsAlertReadsAsTheAlertTextAndJoinsItsCall() {
        val roomId = CallRoomService.start(CallType.ONE_ON_ONE.type, ann.first, bob.first).roomId
        val screen = anAlertReadsAsTheAlertTextAndJoinsItsCall(roomId, For.Account(ann.first), "[Critical alert]")
        awaitUntil({ "still on the call screen" }) { screen.isFinishing }
        assertNull(CallRoomService.room(roomId))
        awaitUntil({ "no call end for Bob" }) { callMessagesForBob().any { it.callData.roomId == roomId && it.action == CallActionType.CALLEND } }
    }

    /** Joined as a group call: End asks how, and Leave leaves Bob in the call. */
    @Test
    fun aGroupCallsAlertReadsAsTheAlertTextAndJoinsItsCall() {
        val gid = server(ann.second, "POST", "v1/groups", JSONObject().put("name", "Crew").put("members", org.json.JSONArray(listOf(bob.first)))).getJSONObject("data").getString("gid")
        val roomId = CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId
        val screen = anAlertReadsAsTheAlertTextAndJoinsItsCall(roomId, For.Group(gid), "Bob: [Critical alert]")
        touchText("call_end_leave")
        awaitUntil({ "still on the call screen" }) { screen.isFinishing }
        assertEquals(setOf(bob.first), CallRoomService.room(roomId)!!.members)
    }

    @Test
    fun theAlertsScreenShowsItsTextAndCloses() {
        val screen = alertScreen(CallRoomService.start(CallType.ONE_ON_ONE.type, ann.first, bob.first).roomId)
        val text = screen.getString(R.string.notification_critical_alert_content_default)
        awaitUntil({ "${screen.texts()}" }) { text in screen.texts() }
        assertTrue(ringing())

        touchText("critical_alert_close_btn")
        assertFalse(ringing())
        awaitUntil({ "alert still shows" }) { screen.isFinishing }
    }
}
