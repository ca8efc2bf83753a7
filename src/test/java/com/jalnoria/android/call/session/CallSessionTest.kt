package com.jalnoria.android.call.session

import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.call.CallIntent
import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallExitParams
import com.jalnoria.android.call.data.CallStatus
import com.jalnoria.android.call.service.ForegroundService
import com.jalnoria.server.call.CallRoomService
import io.livekit.android.room.track.Track
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallSessionTest {
    private val rig = CallRig()

    private fun call(type: CallType, roomId: String? = null, conversation: String = "bob", role: CallRole = CallRole.CALLER) =
        rig.start(CallSessionParams(CallIntent(roomId, type.type, if (roomId == null) rig.me else "bob", conversation), role))

    @Test
    fun oneOnOneCallRingsUntilThePeerJoinsThenConnects() {
        val session = call(CallType.ONE_ON_ONE)
        val roomId = session.uiState.roomId.value!!
        assertEquals(CallStatus.CALLING, session.uiState.callStatus.value)
        assertTrue(rig.ogsm.isInCalling)
        assertEquals(roomId, rig.ogsm.currentRoomId)
        assertNotNull(rig.callData.callingList.value[roomId])
        assertEquals(listOf(session), rig.opened)
        assertEquals(ForegroundService::class.java.name, shadowOf(rig.app).nextStartedService.component?.className)
        val (invite, action) = rig.chat.callMessages.single()
        assertEquals(listOf(roomId, "bob", null), listOf(invite.roomId, invite.conversation, action))

        peerJoins(roomId, "bob")
        assertEquals(CallStatus.CONNECTED, session.uiState.callStatus.value)
        assertEquals(listOf("alice", "bob"), session.participantManager.participants.value.map { it.identity?.value })
    }

    @Test
    fun groupCallIsJoinedAndOutlivesAMemberLeaving() {
        val roomId = CallRoomService.start(CallType.GROUP.type, "g1", "bob").roomId
        val bob = peerJoins(roomId, "bob")
        val carol = peerJoins(roomId, "carol")
        val session = call(CallType.GROUP, roomId, "g1", CallRole.CALLEE)
        assertEquals(CallStatus.CONNECTED, session.uiState.callStatus.value)
        assertEquals(setOf("alice", "bob", "carol"), session.participantManager.participants.value.map { it.identity?.value }.toSet())

        carol.disconnect(); idle()
        assertEquals(2, session.participantManager.participants.value.size)
        assertNull(session.endController.finishRequest.value)
        assertTrue(rig.chat.callMessages.isEmpty())
        assertEquals(1, bob.remoteParticipants.size)
    }

    @Test
    fun muteCameraAndSpeakerFollowTheControls() {
        val session = call(CallType.ONE_ON_ONE)
        val bob = peerJoins(session.uiState.roomId.value!!, "bob")
        val aliceSeenByBob = { bob.remoteParticipants.values.single() }
        assertTrue(aliceSeenByBob().isMicrophoneEnabled)

        val viewModel = rig.viewModel(session)
        viewModel.toggleMic(); idle()
        assertFalse(aliceSeenByBob().isMicrophoneEnabled)
        viewModel.toggleCamera(); idle()
        assertTrue(aliceSeenByBob().isCameraEnabled)
        assertTrue(ForegroundService.cameraInUse)
        assertNotNull(aliceSeenByBob().getTrackPublication(Track.Source.CAMERA))
        viewModel.toggleCamera(); idle()
        assertFalse(aliceSeenByBob().isCameraEnabled)
        viewModel.setSpeakerOn(true); idle()
        assertTrue(viewModel.isSpeakerOn)
    }

    @Test
    fun participantsListFollowsJoinsAndLeaves() {
        val session = call(CallType.ONE_ON_ONE)
        val participants = rig.viewModel(session).participants
        assertEquals(listOf("alice"), participants.value.map { it.identity?.value })
        val bob = peerJoins(session.uiState.roomId.value!!, "bob")
        peerJoins(session.uiState.roomId.value!!, "carol")
        assertEquals(listOf("alice", "bob", "carol"), participants.value.map { it.identity?.value })
        bob.disconnect(); idle()
        assertEquals(listOf("alice", "carol"), participants.value.map { it.identity?.value })
    }

    @Test
    fun hangingUpLeavesTheRoomAndEndsTheSession() {
        val session = call(CallType.ONE_ON_ONE)
        val roomId = session.uiState.roomId.value!!
        val bob = peerJoins(roomId, "bob")
        rig.viewModel(session).exit(CallExitParams(roomId, rig.me, CallRole.CALLER, CallType.ONE_ON_ONE.type, "bob"), CallEndType.LEAVE); idle()
        assertEquals(CallFinishRequest.Reason.LOCAL_EXIT, session.endController.finishRequest.value?.reason)
        assertTrue(bob.remoteParticipants.isEmpty())
        assertNull(CallRoomService.room(roomId))
        assertEquals(CallActionType.CALLEND, rig.chat.callMessages.last().second)

        session.end(); idle()
        assertNull(rig.holder.current.value)
        assertFalse(rig.ogsm.isInCalling)
        assertNull(rig.callData.callingList.value[roomId])
    }

    @Test
    fun theOtherSideLeavingEndsAOneOnOneCall() {
        val session = call(CallType.ONE_ON_ONE)
        val bob = peerJoins(session.uiState.roomId.value!!, "bob")
        bob.disconnect(); idle()
        assertEquals(CallFinishRequest.Reason.REMOTE_HANGUP, session.endController.finishRequest.value?.reason)
        // No call screen is attached, so the session ends at once.
        assertNull(rig.holder.current.value)
        assertFalse(rig.ogsm.isInCalling)
    }
}
