package com.jalnoria.android.call

import android.content.Intent
import android.os.Looper
import androidx.datastore.preferences.core.emptyPreferences
import com.google.gson.Gson
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.focus.GroupFocusStore
import com.jalnoria.android.chat.focus.GroupNotifyGate
import com.jalnoria.android.chat.util.AppIconBadgeManager
import com.jalnoria.android.chat.util.CriticalAlertNotificationBuilder
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.util.NotificationCacheManager
import com.jalnoria.android.chat.util.NotificationChannelManager
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.setting.texts
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.activity.ActivityType
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.base.utils.NotificationRepostGuard
import com.jalnoria.android.call.data.CallStatus
import com.jalnoria.android.call.handler.CallMessageHandler
import com.jalnoria.android.call.manager.CallRingtoneSource
import com.jalnoria.android.call.manager.CriticalAlertManager
import com.jalnoria.android.call.manager.CriticalAlertSoundPlayer
import com.jalnoria.android.call.manager.IncomingCallServiceManager
import com.jalnoria.android.call.session.CallRig
import com.jalnoria.android.call.session.CallSessionParams
import com.jalnoria.android.call.session.idle
import com.jalnoria.android.call.session.peerJoins
import com.jalnoria.android.call.state.CriticalAlertCallGate
import com.jalnoria.android.call.state.CriticalAlertRoomRegistry
import com.jalnoria.android.call.state.CriticalAlertStateManager
import com.jalnoria.android.setting.tap
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.MemoryUserManager
import com.jalnoria.android.network.group.GroupRepo
import com.jalnoria.server.call.CallRoomService
import dagger.Lazy
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Incoming calls and critical alerts as the call messages of a conversation reach this device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class IncomingCallTest {
    private val rig = CallRig()
    private val app = rig.app as CallTestApp
    private val alertState = CriticalAlertStateManager()
    private val gate = CriticalAlertCallGate(rig.ogsm, CriticalAlertRoomRegistry())
    private val alertScreen = object : ActivityProvider {
        override fun getActivityClass(activityType: ActivityType): Class<*> =
            if (activityType == ActivityType.CRITICAL_ALERT) CriticalAlertActivity::class.java else error("unused: $activityType")
    }
    private val sound = CriticalAlertSoundPlayer(app, alertState, rig.deps.callVibrationManager, gate)
    private val alerts = CriticalAlertManager(
        app, alertState, alertScreen, rig.incomingState, MemoryUserManager(), sound, gate, CriticalAlertRoomRegistry(), NotificationRepostGuard(app),
    )
    private val notifications = MessageNotificationUtil(
        app, rig.deps.userManager, AppIconBadgeManager(app), alertScreen, NotificationCacheManager(), alerts, rig.ogsm, Lazy { error("unused") },
        CriticalAlertNotificationBuilder(app, alertScreen), NotificationChannelManager(app, MemoryStore(emptyPreferences())), NotificationRepostGuard(app), gate,
        GroupNotifyGate(rig.deps.userManager, GroupFocusRepository({ error("unused") }, GroupFocusStore(MemoryStore(emptyPreferences()), Gson()), MainScope(), System::currentTimeMillis)),
        MessagingGate(),
    )
    private val http = ChativeHttpClient(OkHttpClient()) { "http://127.0.0.1:9/" }
    private val noNotifications = object : IMessageNotificationUtil {}
    private val messagingGate = MessagingGate().apply { publish(MessagingPauseState.Open) }
    private val handler = CallMessageHandler(
        http, rig.callData, rig.ogsm, rig.incomingState, rig.deps.contactorCacheManager, rig.chat, GroupRepo(app, http), DBRoomStore(noNotifications),
        alerts, Lazy { rig.commands }, messagingGate,
    )

    init {
        app.rig = rig
        app.incoming = IncomingCallServiceManager(
            rig.chat, alerts, rig.ogsm, rig.callData, rig.deps.callRingtoneManager, rig.deps.callVibrationManager, rig.deps.callTimeoutManager,
            CallRingtoneSource(app), noNotifications,
        )
        rig.chat.onJoin = { call -> rig.holder.start(CallSessionParams(CallIntent.of(call), CallRole.CALLEE)) {} != null }
        app.injectAlertScreen = {
            it.messageNotificationUtil = notifications
            it.criticalAlertStateManager = alertState
            it.criticalAlertCallGate = gate
            it.criticalAlertManager = alerts
        }
    }

    private fun ringing() = shadowOf(app.getSystemService(android.os.Vibrator::class.java)).isVibrating

    /** Bob starts a 1:1 call with this device and his invite arrives; the incoming screen opens for it. */
    private fun bobCalls(): Pair<CallData, LIncomingCallActivity> {
        val roomId = CallRoomService.start(CallType.ONE_ON_ONE.type, "alice", "bob").roomId
        peerJoins(roomId, "bob")
        val call = CallData(roomId, CallType.ONE_ON_ONE.type, "bob", CallData.Caller("bob"))
        assertTrue(runBlocking { handler.handle(call, null) })
        val opened: Intent = shadowOf(app).nextStartedActivity
        assertEquals(LIncomingCallActivity::class.java.name, opened.component?.className)
        return call to Robolectric.buildActivity(LIncomingCallActivity::class.java, opened).setup().get().also { idle() }
    }

    @Test
    fun anInviteRingsAndAnsweringJoinsTheCall() {
        val (call, screen) = bobCalls()
        assertEquals(call.roomId, rig.incomingState.ringingRoomId.value)
        assertTrue(ringing())
        assertEquals("Bob", screen.findViewById<android.widget.TextView>(com.jalnoria.android.R.id.caller_name).text.toString())

        screen.tap("incoming_accept_button")
        idle()
        assertFalse(ringing())
        assertTrue(screen.isFinishing)
        val session = rig.holder.current.value!!
        assertEquals(call.roomId, session.uiState.roomId.value)
        assertEquals(CallStatus.CONNECTED, session.uiState.callStatus.value)
    }

    @Test
    fun declineStopsRingingAndTheCallersCancelClosesTheScreen() {
        val (first, declined) = bobCalls()
        declined.tap("incoming_reject_button")
        assertTrue(declined.isFinishing)
        assertFalse(ringing())
        assertNull(rig.callData.callingList.value[first.roomId])
        assertNull(rig.holder.current.value)
        idle()
        assertEquals(listOf(first.copy(callName = "Bob") to CallActionType.REJECT), rig.chat.callMessages)

        val (second, ringing) = bobCalls()
        assertTrue(runBlocking { handler.handle(second, CallActionType.CALLEND) })
        idle()
        assertFalse(ringing())
        assertTrue(ringing.isFinishing)
        assertNull(rig.callData.callingList.value[second.roomId])
    }

    @Test
    fun callMessagesWaitWhileMessagingIsPausedAndControlsReachTheRunningCall() {
        val session = rig.start(CallSessionParams(CallIntent(null, CallType.ONE_ON_ONE.type, "alice", "bob"), CallRole.CALLER))
        val roomId = session.uiState.roomId.value!!
        peerJoins(roomId, "bob")
        messagingGate.publish(MessagingPauseState.Paused(null))
        assertFalse(runBlocking { handler.handle(CallData(roomId, CallType.ONE_ON_ONE.type, "bob", CallData.Caller("bob")), CallActionType.HANGUP) })
        idle()
        assertTrue(rig.ogsm.isInCalling)

        messagingGate.publish(MessagingPauseState.Open)
        assertTrue(runBlocking { handler.handle(CallData(roomId, CallType.ONE_ON_ONE.type, "bob", CallData.Caller("bob")), CallActionType.HANGUP) })
        idle()
        assertNull(rig.holder.current.value)
        assertFalse(rig.ogsm.isInCalling)
        assertNull(rig.callData.callingList.value[roomId])
    }

    @Test
    fun aCriticalAlertShowsUntilItsRoomEndsAndIsSilencedForTheRunningCall() {
        assertTrue(alerts.showCriticalAlert("g1", "RM_a", "Ops", "Server down"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("RM_a", opened.getStringExtra(CriticalAlertManager.EXTRA_ROOM_ID))
        assertEquals("g1", alertState.current.value?.conversationId)
        assertTrue(sound.isPlaying)

        alerts.onRoomEnded("RM_a")
        assertNull(alertState.current.value)
        assertFalse(sound.isPlaying)

        com.jalnoria.android.call.state.OngoingCallPublisher(rig.ogsm, 1).publish { setIsInCalling(true); setRoomId("RM_b"); setConversationId("g2") }
        assertFalse(alerts.showCriticalAlert("g2", "RM_b", "Ops", "Join us"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The alert screens shown; destroyed after the test, or their endless animation runs on into the next test's frames. */
    private val screens = mutableListOf<ActivityController<CriticalAlertActivity>>()

    @After fun destroyScreens() = screens.forEach { it.pause().stop().destroy() }

    @Test
    fun theAlertsScreenShowsItsTextAndClosesOrJoinsItsCall() {
        // Its police-light bar animates without end: frames come only as the test runs the clock.
        ShadowChoreographer.setPaused(true)
        fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        fun showAlert(): CriticalAlertActivity {
            assertTrue(alerts.showCriticalAlert("g1", "RM_a", "Ops", "Server down"))
            return Robolectric.buildActivity(CriticalAlertActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }.get().also { frames() }
        }
        val closed = showAlert()
        assertTrue(closed.texts().toString(), closed.texts().containsAll(listOf("Ops", "Server down")))
        assertTrue(sound.isPlaying)
        closed.tap("critical_alert_close_btn")
        assertFalse(sound.isPlaying)
        assertNull(alertState.current.value)
        assertTrue(closed.isFinishing)

        var joined: CallData? = null
        rig.chat.onJoin = { joined = it; true }
        val joining = showAlert()
        joining.tap("critical_alert_join_btn")
        assertTrue(joining.isFinishing)
        assertFalse(sound.isPlaying)
        assertEquals(CallData("RM_a", CallType.GROUP.type, "g1", callName = "Ops"), joined)
    }
}
