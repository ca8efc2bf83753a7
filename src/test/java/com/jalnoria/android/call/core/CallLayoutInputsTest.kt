/*
 * Joins two participants to one LiveKit room in process, feeds that room's roster and screen-share
 * flows into a CallLayoutController through CallLayoutInputs, and checks the controller's input
 * and plan. The test calls tick() after each change and only then reads lastInput or state.
 */
package com.jalnoria.android.call.core

import android.util.Base64
import com.jalnoria.android.call.layout.CallLayoutController
import com.jalnoria.android.call.layout.LayoutMode
import com.jalnoria.android.call.layout.Rect
import com.jalnoria.android.call.layout.Size
import io.livekit.android.room.LiveKit
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** The room's roster and screen share feed the layout controller through CallLayoutInputs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CallLayoutInputsTest {
    /**
     * Each call creates a separate Room and connects it with a token in JWT shape. The token is
     * three base64url parts joined by dots: a header, claims naming the identity as sub and the
     * room as r, and a signature part. runBlocking waits for connect before the room is returned.
     */
    private fun join(identity: String): Room = LiveKit.create(RuntimeEnvironment.getApplication()).also {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val token = part("{}") + "." + part("""{"sub":"$identity","video":{"room":"r"}}""") + "." + part("s")
        runBlocking { it.connect("wss://call.test", token) }
    }

    @Test
    fun rosterAndShareReachTheLayout() {
        // Unconfined runs the collectors that inputs.start launches on the emitting thread,
        // without waiting for a dispatcher. The Job lets cancel() end them at the close.
        val scope = CoroutineScope(Dispatchers.Unconfined + Job())
        val me = join("me")
        val bob = join("bob")
        // The clock is fixed at 0.0, so no time passes between ticks. The window is 400x800 and
        // the content ends at 700.
        val controller = CallLayoutController(now = { 0.0 }).apply {
            setWindow(Size(400.0, 800.0))
            setContent(Rect(0.0, 0.0, 400.0, 700.0))
        }
        // The roster is taken from me's view after bob has joined, with the local participant
        // first, so the expected ids are me then bob.
        val participants = MutableStateFlow<List<Participant>>(listOf(me.localParticipant) + me.remoteParticipants.values)
        val sharer = MutableStateFlow<RemoteParticipant?>(null)
        val inputs = CallLayoutInputs(controller) { 0L }
        // The call type is group and the last flag is false; only the participants and sharer
        // flows change afterwards.
        inputs.start(scope, me, MutableStateFlow("group"), participants, sharer, MutableStateFlow(false))
        controller.tick()
        assertEquals(listOf("me", "bob"), controller.lastInput!!.participants.map { it.id })

        // The only remote participant (bob) becomes the sharer, which must switch the plan to
        // SHARE on the next tick.
        sharer.value = me.remoteParticipants.values.single()
        controller.tick()
        assertEquals(LayoutMode.SHARE, controller.state.value.plan!!.mode)

        // Teardown order is: stop the inputs, cancel the scope, then disconnect both rooms.
        inputs.stop()
        scope.cancel()
        me.disconnect(); bob.disconnect()
    }
}
