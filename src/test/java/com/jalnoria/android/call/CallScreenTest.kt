package com.jalnoria.android.call

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.call.session.CallRig
import com.jalnoria.android.call.session.CallSessionLauncher
import com.jalnoria.android.call.session.idle
import com.jalnoria.android.call.session.peerJoins
import com.jalnoria.android.call.session.unused
import com.jalnoria.android.call.layout.LayoutMode
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.call.data.CountDownTimerData
import com.jalnoria.android.call.service.ForegroundService
import com.jalnoria.server.call.CallRoomService
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import com.jalnoria.android.setting.awaitUntil
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** The call screen as a call started from a chat opens it: its status, controls, reactions and end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CallScreenTest {
    private val rig = CallRig(contacts = mapOf("alice" to "Alice", "bob" to "Bob", "carol" to "Carol"))
    private val app = (rig.app as CallTestApp).also { it.rig = rig }

    /** Starts a call as the chat's call button does and opens the screen the launcher asks for. */
    private fun startCall(type: CallType, conversation: String): ActivityController<LCallActivity> {
        val launcher = CallSessionLauncher(rig.holder, unused(), rig.deps.userManager)
        assertTrue(launcher.launch(app, CallIntent(null, type.type, "alice", conversation, "Bob"), CallRole.CALLER))
        idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LCallActivity::class.java.name, opened.component?.className)
        return Robolectric.buildActivity(LCallActivity::class.java, opened).setup().also { idle() }
    }

    private fun Activity.nodes(roots: List<View> = listOf(window.decorView)): List<SemanticsNode> {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots.flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** This screen's window and the windows above it (sheets, popups). */
    private fun Activity.windowRoots(): List<View> = listOf(window.decorView) + com.jalnoria.android.windowRoots().filter { it !== window.decorView }

    private fun Activity.node(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    private fun Activity.texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    private fun Activity.click(tag: String) {
        // A sheet opened by the tap before shows on a later frame, which a loaded machine can draw after the first idle.
        awaitUntil({ "no $tag in ${texts()}" }) { node(tag) != null }
        node(tag)!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun aOneOnOneCallShowsItsStatusAndControlsAndEndsFromTheEndButton() {
        val controller = startCall(CallType.ONE_ON_ONE, "bob")
        val screen = controller.get()
        val session = rig.holder.current.value!!
        assertNotNull(screen.node("call_root"))
        assertTrue("Calling…" in screen.texts())

        screen.click("call_action_mic")
        assertFalse(session.isMicEnabled.value)
        screen.click("call_action_video")
        assertTrue(session.isCameraEnabled.value)

        screen.click("call_action_end")
        assertTrue(screen.isFinishing)
        controller.pause().stop().destroy()
        idle()
        assertNull(rig.holder.current.value)
    }

    @Test
    fun aCallThatConnectedAsksForARatingAndAPoorOneAsksWhatWentWrong() {
        val controller = startCall(CallType.ONE_ON_ONE, "bob")
        val roomId = rig.holder.current.value!!.uiState.roomId.value!!
        peerJoins(roomId, "bob")
        controller.get().click("call_action_end")
        controller.pause().stop().destroy()
        idle()
        val info = runBlocking { LCallManager.getAndClearCallFeedbackInfo() }!!
        assertEquals(listOf(rig.me, roomId), listOf(info.userIdentity, info.roomId))

        val next = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        LCallManager.showCallFeedbackView(next, info)
        idle()
        fun sheet() = next.nodes(next.windowRoots())
        fun texts() = sheet().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        fun click(node: SemanticsNode) {
            generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
            idle()
        }
        // Each step of the sheet shows on a later frame, which a loaded machine can draw after the first idle.
        awaitUntil({ texts().toString() }) { "How was the call?" in texts() }
        click(sheet().first { it.config.getOrNull(SemanticsProperties.TestTag) == "call_rating_2" })
        fun submit() = sheet().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Submit" } == true }
        awaitUntil({ "Submit still disabled" }) { generateSequence(submit()) { it.parent }.none { SemanticsProperties.Disabled in it.config } }
        click(submit())
        awaitUntil({ texts().toString() }) { "What went wrong?" in texts() }
        assertNull(runBlocking { LCallManager.getAndClearCallFeedbackInfo() })
    }

    @Test
    fun aGroupCallAsksHowToEndAndLeavesAlone() {
        val controller = startCall(CallType.GROUP, "group1")
        val screen = controller.get()
        val roomId = rig.holder.current.value!!.uiState.roomId.value!!
        peerJoins(roomId, "bob")
        screen.click("call_action_end")
        assertNotNull(screen.node("call_end_sheet"))
        screen.click("call_end_leave")
        assertTrue(screen.isFinishing)
        controller.pause().stop().destroy()
        idle()
        assertNull(rig.holder.current.value)
    }

    @Test
    fun reactionsReachTheOthersAndAPeerCanMuteThisDevice() {
        val screen = startCall(CallType.GROUP, "group1").get()
        val session = rig.holder.current.value!!
        val bob = peerJoins(session.uiState.roomId.value!!, "bob")

        runBlocking { bob.localParticipant.publishData(JSONObject().put("name", "Bob").put("text", "Hello all").toString().toByteArray(), "barrage") }
        idle()
        assertTrue(screen.texts().any { "Hello all" in it })

        assertTrue(session.isMicEnabled.value)
        runBlocking { bob.localParticipant.publishData("alice".toByteArray(), "mute") }
        idle()
        assertFalse(session.isMicEnabled.value)
        // A request for someone else leaves this device's mic alone.
        session.setMicEnabled(true)
        runBlocking { bob.localParticipant.publishData("carol".toByteArray(), "mute") }
        idle()
        assertTrue(session.isMicEnabled.value)
    }

    @Test
    fun aGroupCallSendsACriticalAlertToItsGroup() {
        val screen = startCall(CallType.GROUP, "group1").get()
        val roomId = rig.holder.current.value!!.uiState.roomId.value!!
        screen.click("call_action_more")
        screen.click("call_more_critical_alert")
        // The confirm is a dialog above the call screen.
        fun send() = screen.nodes(screen.windowRoots()).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "call_critical_alert_send" }
        send()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(listOf("group1" to roomId), rig.chat.criticalAlerts)
        assertNull(send())
    }

    @Test
    fun theOngoingCallsNotificationHangsUp() {
        val screen = startCall(CallType.ONE_ON_ONE, "bob").get()
        val roomId = rig.holder.current.value!!.uiState.roomId.value!!
        peerJoins(roomId, "bob")
        // The system runs the foreground service the session started.
        val service = Robolectric.buildService(ForegroundService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val hangUp = shadowOf(service.get()).lastForegroundNotification.actions.single()
        assertEquals("Hang up", "${hangUp.title}")

        hangUp.actionIntent.send()
        idle()
        assertTrue(screen.isFinishing)
        assertNull(CallRoomService.room(roomId))
        assertEquals(CallActionType.CALLEND, rig.chat.callMessages.last().second)
    }

    @Test
    fun aCountdownSetInTheRoomShowsOnTheCallScreen() {
        val screen = startCall(CallType.GROUP, "group1").get()
        val bob = peerJoins(rig.holder.current.value!!.uiState.roomId.value!!, "bob")
        val now = System.currentTimeMillis()
        val countdown = Json.encodeToString(CountDownTimerData(now, 90_000, now + 90_000, "bob"))
        runBlocking { bob.localParticipant.publishData(countdown.toByteArray(), "countdown") }
        idle()
        assertNotNull(screen.node("call_countdown"))
        assertTrue(screen.texts().toString(), "01:30" in screen.texts())
    }

    @Test
    fun aPeersSharedScreenTakesTheStageInItsOwnShapeUntilTheShareEnds() {
        val screen = startCall(CallType.GROUP, "group1").get()
        val session = rig.holder.current.value!!
        val bob = peerJoins(session.uiState.roomId.value!!, "bob")
        bob.localParticipant.publish(TrackPublication(VideoTrack("screen"), Track.Source.SCREEN_SHARE, Track.Dimensions(1000, 500)))
        // The share view turns the screen for the share while it shows.
        awaitUntil({ "${session.layout.state.value.plan?.mode}" }) { screen.screenShareOrientationActive }
        assertEquals(LayoutMode.SHARE, session.layout.state.value.plan?.mode)
        assertEquals(2.0, session.layout.lastInput!!.share!!.aspect, 0.0)

        bob.localParticipant.unpublish(Track.Source.SCREEN_SHARE)
        awaitUntil({ "${session.layout.state.value.plan?.mode}" }) { !screen.screenShareOrientationActive }
        assertTrue(session.layout.state.value.plan?.mode != LayoutMode.SHARE)
    }

    @Test
    fun thePeopleSheetListsWhoIsInTheCall() {
        val screen = startCall(CallType.GROUP, "group1").get()
        peerJoins(rig.holder.current.value!!.uiState.roomId.value!!, "bob")
        // A phone's bar has no room for People and Invite: they sit in the "more" sheet.
        screen.click("call_action_more")
        screen.click("call_more_people")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertNotNull(screen.node("call_people_sheet"))
        assertTrue("Attendees (2)" in screen.texts())
    }

    @Test
    fun theInviteSheetOffersWhoIsNotInTheCallAndRingsThePickedOne() {
        val screen = startCall(CallType.GROUP, "group1").get()
        val roomId = rig.holder.current.value!!.uiState.roomId.value!!
        peerJoins(roomId, "bob")
        screen.click("call_action_more")
        screen.click("call_more_invite")
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun sheet() = screen.nodes(screen.windowRoots())
        fun rows() = sheet().filter { it.config.getOrNull(SemanticsProperties.TestTag) == "call_invite_row" }
            .associateBy { r -> all(r).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.single().text }
        // The sheet opens 100 ms (of real time: a debounce) after the tap.
        awaitUntil({ "no invite sheet" }) { rows().isNotEmpty() }
        assertEquals(setOf("Alice", "Bob", "Carol"), rows().keys)
        assertEquals(listOf("Carol"), rows().filterValues { SemanticsProperties.Disabled !in it.config }.keys.toList())

        rows().getValue("Carol").config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        sheet().first { it.config.getOrNull(SemanticsProperties.TestTag) == "call_invite_done" }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // Carol alone is rung, into the group's call as it is.
        assertEquals("carol", rig.chat.sentTo.last())
        assertEquals(Triple(roomId, CallType.GROUP.type, "group1"), rig.chat.callMessages.last().first.let { Triple(it.roomId, it.type, it.conversation) })
    }
}
