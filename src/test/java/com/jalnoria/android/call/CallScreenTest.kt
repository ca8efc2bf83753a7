/*
 * Drives the call screen end to end under Robolectric. Each test starts a call through
 * LCallManager.joinCall, builds the LCallActivity it launches from the application's
 * started-activity queue, and lets peers join its room with peerJoins. It then touches Compose
 * nodes by tag or text and polls with awaitUntil. Every ActivityController built goes into
 * screens, and tearDown closes them before messaging stops and the rig closes. Server state is
 * read back through rig.request with an account's auth, and room state through CallRoomService.
 */
package com.jalnoria.android.call

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.call.data.CountDownTimerData
import com.jalnoria.android.call.layout.LayoutMode
import com.jalnoria.android.call.service.ForegroundService
import com.jalnoria.android.call.session.peerJoins
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.chat.ui.ChatActivity
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touchNode
import com.jalnoria.android.touchText
import com.jalnoria.android.windowRoots
import com.jalnoria.server.call.CallRoomService
import dagger.hilt.android.EntryPointAccessors
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.wcdb
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The call screen under the app's own component, signed in as Ann, against the chat server and call-room stand-ins:
 * a call started as the app starts one, Bob (and Carol) on the LiveKit stand-in, every control touched at its place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class CallScreenTest {
    private val rig = NetworkRig()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The app's Hilt entry point exposes the ongoing-call state that tests poll after hanging up.
     */
    private val calls = EntryPointAccessors.fromApplication(app, LCallManager.EntryPoint::class.java)
    private val ann = rig.register("Ann", "secret-pass-1")
    private val bob = rig.register("Bob", "secret-pass-2")
    private val carol = rig.register("Carol", "secret-pass-3")
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun signIn() = rig.signInApp(ann, bob, carol)

    @After fun tearDown() {
        // Screens are closed first, then messaging stops, and only then does the rig close.
        screens.forEach { it.pause().stop().destroy() }
        stopMessaging()
        rig.close()
    }

    private fun server(auth: String, method: String, path: String, body: JSONObject? = null) = rig.request(auth, method, path, body)

    /** How many messages the server holds for [account]. */
    private fun queued(account: Pair<String, String>) = server(account.second, "GET", "v1/messages").getJSONObject("data").getJSONArray("messages").length()

    /** A group "Ops Team" of Ann, Bob and Carol on the server. */
    private fun group(): String = server(ann.second, "POST", "v1/groups", JSONObject().put("name", "Ops Team").put("members", JSONArray(listOf(bob.first, carol.first))))
        .getJSONObject("data").getString("gid")

    /** Starts a call with Bob (or in [conversation]) as the contact page's Call starts it, and opens the call screen it asks for. */
    private fun startCall(conversation: String = bob.first, type: CallType = CallType.ONE_ON_ONE): LCallActivity {
        // callName is "Bob" for every call, group calls included, and joinCall must return true.
        assertTrue(runBlocking { LCallManager.joinCall(app, CallData(type = type.type, conversation = conversation, caller = CallData.Caller(ann.first), callName = "Bob")) })
        // Peeking leaves the intent queued, so nextStartedActivity can take it for buildActivity.
        // setup() then brings the screen to resumed.
        awaitUntil({ "no call screen" }) { shadowOf(app).peekNextStartedActivity()?.component?.className == LCallActivity::class.java.name }
        return Robolectric.buildActivity(LCallActivity::class.java, shadowOf(app).nextStartedActivity).also { screens += it }.setup().get()
    }

    /**
     * Throws while the holder has no session yet; tests call it only once startCall has returned.
     */
    private fun LCallActivity.session() = sessionHolder.current.value!!
    /**
     * The room id the session was given, which peerJoins and CallRoomService look up.
     */
    private fun LCallActivity.roomId() = session().uiState.roomId.value!!

    /** Closes the last screen opened, as the system does once it finished. */
    private fun closeLast() = screens.removeAt(screens.lastIndex).pause().stop().destroy()

    private fun tagged(tag: String): (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** The layout pass a frame runs before it draws, over the Compose content of the open windows (nothing draws here). */
    private fun layOut() {
        // Lists a view and all its descendants depth first. The views that are ViewRootForTest are
        // Compose roots, and measureAndLayoutForTest runs their pending layout so bounds are real.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        windowRoots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
    }

    /** Runs [block] off the main thread, running the main looper until it is done. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun background(block: suspend () -> Unit) {
        // The block runs on IO so its waits don't hold the main thread, which awaitUntil keeps
        // looping. await() afterwards rethrows anything the block threw.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        awaitUntil({ "still running" }) { job.isCompleted }
        runBlocking { job.await() }
    }

    @Test
    fun theStatusRowShowsAtTheTopClearOfThePeersAvatarAndName() {
        val screen = startCall()
        peerJoins(screen.roomId(), bob.first)
        // A node followed by its whole subtree.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun row() = screen.nodes().first(tagged("call_top_status"))
        // Bob's name on his tile, under his avatar (his number: he is no contact here).
        fun name() = screen.nodes().filter { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == bob.first } == true }
            .firstOrNull { n -> all(row()).none { it.id == n.id } }
        // No frame draws here, so each poll lays out again until the name node has a height above
        // zero.
        awaitUntil({ screen.texts().toString() }) { layOut(); name()?.boundsInWindow?.height?.let { it > 0f } == true }
        val (row, tile) = row().boundsInWindow to name()!!.boundsInWindow
        // The row must end above the name and inside the top quarter of the window; both values
        // are in pixels.
        assertTrue("row $row, name $tile", row.bottom <= tile.top && row.bottom < screen.window.decorView.height / 4)
    }

    @Test
    fun theMicAndCameraSwitchByTouchAndTheEndButtonHangsUp() {
        val screen = startCall()
        val session = screen.session()
        val bobRoom = peerJoins(screen.roomId(), bob.first)
        // The peer's room sees exactly one remote participant, the device under test.
        fun annSeenByBob() = bobRoom.remoteParticipants.values.single()

        // The mic starts on and the camera off. One touch each flips them, and the peer's view of
        // this participant confirms the change reached the room.
        touchText("call_action_mic")
        awaitUntil({ "mic on" }) { !annSeenByBob().isMicrophoneEnabled }
        touchText("call_action_video")
        awaitUntil({ "camera off" }) { annSeenByBob().isCameraEnabled }

        touchText("call_action_end")
        awaitUntil({ "still on the call screen" }) { screen.isFinishing }
        // Once the screen finishes, closing it lets the call wind down. The ongoing-call state
        // then clears and the peer's room loses this participant.
        closeLast()
        awaitUntil({ "still in the call" }) { !calls.onGoingCallStateManager.isInCalling }
        assertTrue(bobRoom.remoteParticipants.isEmpty())
    }

    @Test
    fun aCallThatConnectedAsksForARatingAndAPoorOneAsksWhatWentWrong() {
        val screen = startCall()
        peerJoins(screen.roomId(), bob.first)
        touchText("call_action_end")
        awaitUntil({ "still on the call screen" }) { screen.isFinishing }
        closeLast()
        // The next screen of the app that resumes asks for the rating, once the ended call's info is stored.
        val controller = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(app, bob.first)).also { screens += it }.setup()
        val chat = controller.get()
        // Each failed poll pauses and resumes the chat, giving it another resume until the prompt
        // shows.
        awaitUntil({ chat.texts().toString() }) { "How was the call?" in chat.texts() || run { controller.pause().resume(); false } }
        // A rating of 2 counts as poor, so submitting leads on to "What went wrong?".
        touchText("call_rating_2")
        fun submit() = chat.nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Submit" } == true }
        // Submit is enabled once neither its node nor any of its ancestors carries Disabled.
        awaitUntil({ "Submit still disabled" }) { generateSequence(submit()) { it.parent }.none { SemanticsProperties.Disabled in it.config } }
        touchText("Submit")
        awaitUntil({ chat.texts().toString() }) { "What went wrong?" in chat.texts() }
    }

    @Test
    fun aTouchOnAReactionSendsItToThePeerAndLeavesTheMicAsItWas() {
        val screen = startCall()
        val bobRoom = peerJoins(screen.roomId(), bob.first)
        val received = mutableListOf<String>()
        val watch = MainScope().also { scope ->
            scope.launch(Dispatchers.Unconfined) { bobRoom.events.collect { if (it is RoomEvent.DataReceived && it.topic == "barrage") received += JSONObject(String(it.data)).getString("text") } }
        }
        touchText("call_action_emoji")
        touchText("call_reaction_👍")
        awaitUntil({ "$received" }) { received == listOf("👍") }
        watch.cancel()
        // The reaction must leave the mic on, both on this device and as the peer sees it.
        assertTrue(screen.session().isMicEnabled.value)
        assertTrue(bobRoom.remoteParticipants.values.single().isMicrophoneEnabled)

        // Bob's message shows here.
        runBlocking { bobRoom.localParticipant.publishData(JSONObject().put("name", "Bob").put("text", "Hello all").toString().toByteArray(), "barrage") }
        awaitUntil({ screen.texts().toString() }) { screen.texts().any { "Hello all" in it } }
    }

    @Test
    fun aPeerCanMuteThisDeviceAlone() {
        val screen = startCall()
        val session = screen.session()
        val bobRoom = peerJoins(screen.roomId(), bob.first)
        // A request for someone else leaves this device's mic alone.
        runBlocking { bobRoom.localParticipant.publishData(carol.first.toByteArray(), "mute") }
        // Pending work runs first, so a wrongful mute would have shown by the check.
        idle()
        assertTrue(session.isMicEnabled.value)
        runBlocking { bobRoom.localParticipant.publishData(ann.first.toByteArray(), "mute") }
        awaitUntil({ "mic still on" }) { !session.isMicEnabled.value }
    }

    @Test
    fun theOngoingCallsNotificationHangsUp() {
        // The app is in the foreground as the call starts (process-wide: the process lifecycle follows the first test's app alone).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val before = process.currentState
        // The state is STARTED only while the call starts. finally restores the earlier state,
        // never lower than CREATED.
        process.currentState = Lifecycle.State.STARTED
        val screen = try { startCall() } finally { process.currentState = maxOf(before, Lifecycle.State.CREATED) }
        val roomId = screen.roomId()
        peerJoins(roomId, bob.first)
        // The system runs the foreground service the session started.
        var started: android.content.Intent? = null
        // Drains started services until the ForegroundService intent turns up. When the queue runs
        // out, the sequence ends, firstOrNull gives null and the wait polls again.
        awaitUntil({ "no call service" }) { started = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == ForegroundService::class.java.name }; started != null }
        // Starts the service with flags 0 and start id 1. It is then in the foreground with its
        // notification.
        val service = Robolectric.buildService(ForegroundService::class.java, started!!).create().startCommand(0, 1)
        // The notification carries exactly one action.
        val hangUp = shadowOf(service.get()).lastForegroundNotification.actions.single()
        assertEquals("Hang up", "${hangUp.title}")

        // Sending that action's PendingIntent ends the call: the screen finishes and the room
        // server no longer knows the room.
        hangUp.actionIntent.send()
        awaitUntil({ "still on the call screen" }) { screen.isFinishing }
        assertNull(CallRoomService.room(roomId))
    }

    @Test
    fun aCountdownSetInTheRoomShowsOnTheCallScreen() {
        val screen = startCall()
        val bobRoom = peerJoins(screen.roomId(), bob.first)
        val now = System.currentTimeMillis()
        // A 90 000 ms countdown from now, set by the peer. It reads 01:30, or 01:29 if a second
        // ticks before the check.
        val countdown = Json.encodeToString(CountDownTimerData(now, 90_000, now + 90_000, bob.first))
        runBlocking { bobRoom.localParticipant.publishData(countdown.toByteArray(), "countdown") }
        awaitUntil({ screen.texts().toString() }) { screen.nodes().any(tagged("call_countdown")) && screen.texts().any { it == "01:30" || it == "01:29" } }
    }

    @Test
    fun aPeersSharedScreenTakesTheStageInItsOwnShapeUntilTheShareEnds() {
        val screen = startCall(group(), CallType.GROUP)
        val layout = screen.session().layout
        val bobRoom = peerJoins(screen.roomId(), bob.first)
        // A 1000×500 share, whose aspect 1000 / 500 = 2.0 is what the layout records.
        bobRoom.localParticipant.publish(TrackPublication(VideoTrack("screen"), Track.Source.SCREEN_SHARE, Track.Dimensions(1000, 500)))
        // The share view turns the screen for the share while it shows.
        awaitUntil({ "${layout.state.value.plan?.mode}" }) { screen.screenShareOrientationActive }
        assertEquals(LayoutMode.SHARE, layout.state.value.plan?.mode)
        assertEquals(2.0, layout.lastInput!!.share!!.aspect, 0.0)

        // Unpublishing the share lets the orientation go back and the layout leave SHARE mode.
        bobRoom.localParticipant.unpublish(Track.Source.SCREEN_SHARE)
        awaitUntil({ "${layout.state.value.plan?.mode}" }) { !screen.screenShareOrientationActive }
        assertTrue(layout.state.value.plan?.mode != LayoutMode.SHARE)
    }

    @Test
    fun aGroupCallAsksHowToEndAndLeavesAlone() {
        val screen = startCall(group(), CallType.GROUP)
        val roomId = screen.roomId()
        val bobRoom = peerJoins(roomId, bob.first)
        touchText("call_action_end")
        // Leaving ends the call only for this device. The room still holds the peer, and the
        // peer's room no longer sees this device.
        touchText("call_end_leave")
        awaitUntil({ "still on the call screen" }) { screen.isFinishing }
        closeLast()
        awaitUntil({ "still in the call" }) { !calls.onGoingCallStateManager.isInCalling }
        assertEquals(setOf(bob.first), CallRoomService.room(roomId)!!.members)
        assertTrue(bobRoom.remoteParticipants.isEmpty())
    }

    @Test
    fun aTouchOnTheEndSheetBesideItsButtonsLeavesTheSheetOpen() {
        val screen = startCall(group(), CallType.GROUP)
        peerJoins(screen.roomId(), bob.first)
        touchText("call_action_end")
        awaitUntil({ "no end sheet" }) { layOut(); screen.nodes().any(tagged("call_end_sheet")) }
        // A finger on the sheet's top margin (the tag marks the area inside it), above its first button.
        val sheet = screen.nodes().first(tagged("call_end_sheet")).boundsInWindow
        // 8 dp in pixels. The touch lands this far above the tagged area, inside the sheet's
        // margin.
        val margin = 8 * screen.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        // A DOWN and then an UP 50 ms later at one point makes a tap through the decor view. Each
        // event is recycled once it has been dispatched.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50)) {
            MotionEvent.obtain(t, at, action, sheet.center.x, sheet.top - margin, 0).also { screen.window.decorView.dispatchTouchEvent(it) }.recycle()
        }
        // Gives any dismissal time to run before the sheet is checked again.
        idle(100)
        assertTrue(screen.nodes().any(tagged("call_end_sheet")))
    }

    @Test
    fun thePeopleSheetListsWhoIsInTheCall() {
        val screen = startCall(group(), CallType.GROUP)
        peerJoins(screen.roomId(), bob.first)
        // A phone's bar has no room for People: it sits in the "more" sheet.
        touchText("call_action_more")
        touchText("call_more_people")
        // The count 2 covers this device and the one peer who joined.
        awaitUntil({ screen.texts().toString() }) { "Attendees (2)" in screen.texts() }
    }

    @Test
    fun aGroupCallSendsACriticalAlertToItsGroup() {
        val screen = startCall(group(), CallType.GROUP)
        touchText("call_action_more")
        touchText("call_more_critical_alert")
        touchText("call_critical_alert_send")
        // The confirm closes once the alert is handed to the chat's send queue.
        awaitUntil({ "confirm still open" }) { screen.nodes().none(tagged("call_critical_alert_send")) }
        // Ann's own row and chat read it as the alert text, not the call's room id.
        Robolectric.buildActivity(IndexActivity::class.java).also { screens += it }.setup().get().showsTheAlertText(screen.roomId())
    }

    @Test
    fun aOneOnOneCallSendsACriticalAlertToThePeer() {
        val screen = startCall()
        touchText("call_action_more")
        touchText("call_more_critical_alert")
        awaitUntil({ screen.texts().toString() }) { "Send a critical alert to the person you are calling?" in screen.texts() }
        touchText("call_critical_alert_send")
        // The confirm closes once the alert is handed to the chat's send queue.
        awaitUntil({ "confirm still open" }) { screen.nodes().none(tagged("call_critical_alert_send")) }
        // It went into the chat with Bob, whose row reads the alert text.
        assertEquals(app.getString(ChatR.string.chat_list_critical_alert), wcdb.room.getFirstObject(DBRoomModel.roomId.eq(bob.first))?.lastDisplayContent)
    }

    @Test
    fun theInviteSheetOffersWhoIsNotInTheCallAndRingsThePickedOne() {
        // Adds bob and carol as friends off the main thread before the call starts.
        background { ContactorUtil.getEntryPoint(app).weakContactReconciler.onFriendsAdded(listOf(bob.first, carol.first)) }
        val screen = startCall(group(), CallType.GROUP)
        peerJoins(screen.roomId(), bob.first)
        // Starting the group call rings each member once, so each queue holds one message before
        // the invite.
        awaitUntil({ "no ring" }) { queued(bob) == 1 && queued(carol) == 1 }
        touchText("call_action_more")
        touchText("call_more_invite")
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun rows() = screen.nodes().filter(tagged("call_invite_row"))
            .associateBy { r -> all(r).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.single().text }
        // The sheet opens 100 ms (of real time: a debounce) after the touch.
        awaitUntil({ "no invite sheet" }) { rows().isNotEmpty() }
        assertEquals(setOf("Bob", "Carol"), rows().keys)
        // The peer already in the call is listed but disabled, so carol is the only one who can be
        // picked.
        assertEquals(listOf("Carol"), rows().filterValues { SemanticsProperties.Disabled !in it.config }.keys.toList())

        touchNode { n -> tagged("call_invite_row")(n) && all(n).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Carol" } == true } }
        touchText("call_invite_done")
        // Carol alone is rung again, into the group's call.
        awaitUntil({ "no invite" }) { queued(carol) == 2 }
        // The peer already in the call gets nothing more.
        assertEquals(1, queued(bob))
    }
}
