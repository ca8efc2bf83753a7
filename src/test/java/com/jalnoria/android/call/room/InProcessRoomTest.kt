/*
 * Joins several LiveKit rooms in one process and checks the order that sortParticipantsByPriority
 * gives to alice's view of the roster. The other participants turn a camera on, speak, mute and
 * leave. Each effect is read through alice's room right after the other room's call, with no
 * waiting in between.
 */
package com.jalnoria.android.call.room

import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.jalnoria.android.call.ui.sortParticipantsByPriority
import io.livekit.android.room.LiveKit
import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The call roster order as the participants list shows it, over rooms joined in one process. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InProcessRoomTest {
    /**
     * Builds a JWT-shaped token: a header with alg none, claims carrying the identity as sub and
     * the room name, and a signature part. Each part is base64url with no padding and no line
     * wraps.
     */
    private fun token(identity: String, room: String): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"$identity","video":{"room":"$room"}}""") + "." + part("sig")
    }

    /**
     * Every join uses room-1, so all rooms in a test see each other.
     */
    private fun join(identity: String): Room = LiveKit.create(RuntimeEnvironment.getApplication()).also {
        runBlocking { it.connect("wss://call.test", token(identity, "room-1")) }
    }

    /**
     * The local participant is listed first, then the remote ones. The result is the identities
     * after sorting.
     */
    private fun Room.ids() = sortParticipantsByPriority(listOf<Participant>(localParticipant) + remoteParticipants.values)
        .map { it.identity!!.value }

    @Test
    fun rosterFollowsJoinsCameraSpeakingMuteAndLeave() = runBlocking {
        val alice = join("alice")
        val bob = join("bob")
        val carol = join("carol")
        assertEquals(Room.State.CONNECTED, alice.state)
        // With no camera and no speech, the expected order is alice, bob, carol.
        assertEquals(listOf("alice", "bob", "carol"), alice.ids())

        carol.localParticipant.setCameraEnabled(true)
        assertEquals("camera on ranks first after the local user", listOf("alice", "carol", "bob"), alice.ids())

        bob.localParticipant.setMicrophoneEnabled(true)
        carol.localParticipant.setCameraEnabled(false)
        // Carol's camera is already off again, so the ranking now comes from speech: bob's level
        // of 0.5 makes him alice's only active speaker.
        bob.localParticipant.reportAudioLevel(0.5f)
        assertEquals(listOf("bob"), alice.activeSpeakers.map { it.identity!!.value })
        assertEquals("a speaker ranks before the silent", listOf("alice", "bob", "carol"), alice.ids())

        // Muting bob must show in alice's remote copy of him.
        bob.localParticipant.setMicrophoneEnabled(false)
        val bobSeenByAlice = alice.remoteParticipants.values.first { it.identity!!.value == "bob" }
        assertFalse(bobSeenByAlice.isMicrophoneEnabled)
        assertTrue(alice.localParticipant is LocalParticipant)

        // After carol disconnects, she drops out of alice's roster and her own room reports
        // DISCONNECTED.
        carol.disconnect()
        assertEquals(listOf("alice", "bob"), alice.ids())
        assertEquals(Room.State.DISCONNECTED, carol.state)
    }
}
