/*
 * Runs one call, from joining its server room to leaving it. start marks the call as running,
 * starts the foreground service, audio, camera provider, proximity lock and layout, then joins in
 * a coroutine. join gets a grant from CallRoomService and connects the room controller; on success
 * it sets roomState to Ready and wires observers that turn room state and data messages into
 * CallSessionUiState. Mic and camera commands change local flows at once and reach the room only
 * while it is Ready. Endings go through CallEndController, which calls back into exit for a local
 * leave and into end for teardown; end runs once, releases the process-wide state, calls onEnd and
 * cancels scope last.
 */
package com.jalnoria.android.call.session

import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.call.data.FeedbackCallInfo
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.call.R
import com.jalnoria.android.call.core.CallLayoutInputs
import com.jalnoria.android.call.core.CallUiController
import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallExitParams
import com.jalnoria.android.call.data.CallStatus
import com.jalnoria.android.call.handler.CallExitHandler
import com.jalnoria.android.call.layout.CallLayoutController
import com.jalnoria.android.call.manager.CallMessageManager
import com.jalnoria.android.call.manager.ParticipantManager
import com.jalnoria.android.call.manager.SpeakerStateHolder
import com.jalnoria.android.call.service.ForegroundService
import com.jalnoria.android.call.session.command.HangupReason
import com.jalnoria.android.call.state.OngoingCallPublisher
import com.jalnoria.server.call.CallRoomService
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.livekit.android.room.Room
import io.livekit.android.util.flow
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.Participant
import com.github.VelvoLor.audio_pipeline.AudioModule
import com.jalnoria.android.call.data.BarrageMessage
import com.jalnoria.android.call.data.CountDownTimerData
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One call, from joining its room to leaving it: the room and its members, the local microphone,
 * camera and audio route, the call's status and layout, and how it ends. Lives in
 * [CallSessionHolder] while it runs; screens attach to it and detach.
 */
class CallSession @AssistedInject constructor(
    @Assisted val params: CallSessionParams,
    @Assisted private val callbackToActivity: (CallSession) -> Unit,
    private val deps: CallSessionDeps,
    private val dispatchers: CallSessionDispatchers,
    private val components: CallSessionComponentsFactory,
) {
    /**
     * Assisted factory: CallSessionHolder supplies the params and the join callback, and injection
     * supplies the rest.
     */
    @AssistedFactory
    interface Factory {
        fun create(params: CallSessionParams, callbackToActivity: (CallSession) -> Unit): CallSession
    }

    /**
     * Ids come from a process-wide counter, the first being 1. The publisher and the foreground
     * service take this id, and release clears the shared state only for a matching owner id, so
     * an older session's late end cannot clear a newer session's call.
     */
    val id: Long = nextId.incrementAndGet()
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; end cancels the whole
     * scope as its last step.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatchers.main)
    val myId: String = components.selfId()
    private val publisher = OngoingCallPublisher(deps.onGoingCallStateManager, id)

    val uiState = CallSessionUiState(params.callIntent.callType, params.callIntent.roomId)
    val callUiController = CallUiController()
    val layout = CallLayoutController()
    val layoutInputs = CallLayoutInputs(layout)

    /**
     * The audio stack reads this through its lambda, so a later toggle is seen without rebuilding
     * the stack.
     */
    var denoiseEnabled = true
        private set
    val audio: CallAudioStack = components.audioStack(params, scope) { denoiseEnabled }
    /**
     * Takes the audio stack's handler and processor, so it must be declared after audio.
     */
    private val roomController = components.roomController(params, audio.handler, audio.processor)
    val room: Room get() = roomController.room
    /**
     * Pending until join connects, then Ready(room), or Failed; commands touch the room only in
     * Ready.
     */
    private val mutableRoomState = MutableStateFlow<CallRoomState>(CallRoomState.Pending)
    internal val roomState: StateFlow<CallRoomState> = mutableRoomState.asStateFlow()

    val participantManager = ParticipantManager(room, scope)
    val speakerState = SpeakerStateHolder(scope)
    /**
     * On by default. join passes this value to connect, so a mute chosen before the room is ready
     * still applies when it connects.
     */
    private val micEnabled = MutableStateFlow(true)
    val isMicEnabled: StateFlow<Boolean> = micEnabled.asStateFlow()
    private val cameraEnabled = MutableStateFlow(false)
    val isCameraEnabled: StateFlow<Boolean> = cameraEnabled.asStateFlow()

    /**
     * Duration and call type are read through lambdas so the end controller sees current values.
     * Its exit handler launches exit on this scope, and endSessionWithoutUi leads to end.
     */
    val endController = CallEndController(
        params = params,
        ogsm = deps.onGoingCallStateManager,
        publisher = publisher,
        ringtone = deps.callRingtoneManager,
        callDurationSeconds = { callDurationSeconds() },
        currentCallType = { uiState.callType.value },
        stopForegroundService = { reason -> deps.ongoingCallService.stop(id, reason) },
        exitHandlerFactory = { ctx -> CallExitHandler(ctx) { exitParams, endType -> scope.launch { exit(exitParams, endType) } } },
        endSessionWithoutUi = { end() },
        showToast = { res -> ToastUtil.show(res) },
        scope = scope,
    )

    private val callMessages = CallMessageManager(deps.callToChatController, deps.httpClient, deps.messagingGate)

    /**
     * start and end each run at most once, guarded by compareAndSet, even when called twice or
     * from two threads.
     */
    private val started = AtomicBoolean(false)
    private val ended = AtomicBoolean(false)
    private val mutableIsEnded = MutableStateFlow(false)
    val isEnded: StateFlow<Boolean> = mutableIsEnded.asStateFlow()
    /**
     * Set by CallSessionHolder to free its slot; end invokes it before cancelling the scope.
     */
    internal var onEnd: (() -> Unit)? = null

    /** Publishes the ongoing call, starts audio and the foreground service, then joins the room. */
    fun start() {
        if (!started.compareAndSet(false, true)) return
        val intent = params.callIntent
        // The call is marked as running, with its room and conversation, before the join, so the
        // process sees it at once.
        publisher.publish {
            setIsInCalling(true)
            setRoomId(intent.roomId)
            setConversationId(intent.conversationId)
        }
        deps.ongoingCallService.start(id)
        audio.setup.start()
        components.registerCameraProvider(scope)
        // The proximity lock follows the audio route, the camera and whether anyone shares a
        // screen, and is re-evaluated whenever one of them changes.
        components.proximity(scope, combine(audio.deviceManager.routeSnapshot, cameraEnabled, participantManager.screenSharingUser) { route, camera, share ->
            com.jalnoria.android.call.manager.shouldHoldProximityLock(route, camera, share != null)
        }).start()
        layout.start(scope) { e -> L.e(e) { "[Call] layout tick failed" } }
        // Mirrors status and first-connect time into ForegroundService's shared flows while the
        // scope lives; end resets them to UNKNOWN and 0.
        scope.launch { uiState.callStatus.collect { ForegroundService.callStatus.value = it } }
        scope.launch { uiState.connectedAt.collect { ForegroundService.connectedAt.value = it } }
        // The caller shows CALLING while it waits for others; a callee starts at CONNECTING.
        uiState.setCallStatus(if (params.callRole == CallRole.CALLER) CallStatus.CALLING else CallStatus.CONNECTING)
        // The join runs in a coroutine, so start returns before the room is connected.
        scope.launch { join() }
    }

    private suspend fun join() {
        val intent = params.callIntent
        val name = deps.contactorCacheManager.getDisplayName(myId)
        // Server calls run on io; a null grant is handled below as a failed join or start.
        val grant = withContext(dispatchers.io) {
            // A room that has ended fails the join; only a call with no room yet starts one.
            if (intent.roomId != null) CallRoomService.join(intent.roomId, myId, name)
            else CallRoomService.start(intent.callType, intent.conversationId, myId, name)
        }
        if (grant == null || !roomController.connect(grant.serviceUrl, grant.token, micEnabled.value)) {
            L.w { "[Call] join failed room=${intent.roomId}" }
            uiState.setCallStatus(CallStatus.CONNECTED_FAILED)
            mutableRoomState.value = CallRoomState.Failed
            // No call screen is open yet: the session's toast tells the user, whichever screen asked to join.
            endController.finish(CallFinishRequest.LOCAL.copy(tipRes = R.string.call_join_failed_tip))
            return
        }
        // From here on the grant's room id is used, since a newly started call had none in its
        // intent.
        val roomId = grant.roomId
        uiState.setRoomId(roomId)
        publisher.publish { setRoomId(roomId) }
        // A call listed already keeps its start, which the chat list's call bar counts from.
        val startedAt = deps.callDataManager.getCallData(roomId)?.createdAt ?: System.currentTimeMillis()
        val callData = CallData(roomId, intent.callType, intent.conversationId, CallData.Caller(intent.callerId), intent.callName, startedAt)
        deps.callDataManager.addCallData(callData)
        // The caller's invite rings the conversation's members.
        if (params.callRole == CallRole.CALLER) scope.launch(dispatchers.io) { callMessages.send(callData, null) }
        deps.statisticsLogManager.log("joined as ${params.callRole}")
        // Ready is set only after the call data is stored; setMicEnabled and setCameraEnabled
        // reach the room from here on.
        mutableRoomState.value = CallRoomState.Ready(room)
        if (params.callRole == CallRole.CALLER) {
            // Only the caller waits on a timeout; observeRoom cancels it once anyone else is
            // present.
            deps.callTimeoutManager.start(scope, roomId) { endController.onTimeout(it) }
        }
        observeRoom(roomId)
        observeRoomData()
        CallObservers.register(
            scope, room, participantManager, uiState, deps.contactorCacheManager, deps.callToChatController,
            speakerState, params.callConfig, intent, room::activeSpeakers.flow,
        )
        layoutInputs.start(scope, room, uiState.callType, participantManager.participants, participantManager.screenSharingUser, MutableStateFlow(false))
        // The call screen opens only here, after a successful join; the failure path never calls
        // it.
        callbackToActivity(this)
    }

    /** Maps the room's connection and members to the call status; a 1:1 call ends when the other leaves. */
    private fun observeRoom(roomId: String) {
        scope.launch {
            // Local to this collector: it tells "no one has joined yet" apart from "everyone else
            // has left".
            var everConnected = false
            // distinctUntilChanged makes presence emit only when the room turns empty or
            // non-empty, while every state change still emits.
            combine(room::state.flow, room::remoteParticipants.flow.map { it.isNotEmpty() }.distinctUntilChanged()) { state, anyoneElse -> state to anyoneElse }
                .collect { (state, anyoneElse) ->
                    if (anyoneElse && !everConnected) {
                        everConnected = true
                        deps.callTimeoutManager.cancel(roomId)
                        deps.callRingtoneManager.stopRingTone("peer joined")
                        uiState.setConnectedAt(SystemClock.elapsedRealtime())
                    } else if (!anyoneElse && everConnected && params.callIntent.isOneOnOne && state == Room.State.CONNECTED) {
                        endController.onRemoteControl(CallActionType.HANGUP, roomId)
                    }
                    uiState.setCallStatus(
                        when (state) {
                            Room.State.RECONNECTING -> CallStatus.RECONNECTING
                            Room.State.DISCONNECTED -> CallStatus.DISCONNECTED
                            Room.State.CONNECTING -> CallStatus.CONNECTING
                            // The else branch sets the connect time again, but setConnectedAt
                            // keeps only the first value.
                            Room.State.CONNECTED -> when {
                                // Example: RECONNECTING then CONNECTED shows RECONNECTED; the next
                                // emission while still connected shows CONNECTED.
                                uiState.callStatus.value == CallStatus.RECONNECTING -> CallStatus.RECONNECTED
                                // A caller stays on CALLING while connected but alone.
                                params.callRole == CallRole.CALLER && !everConnected -> CallStatus.CALLING
                                else -> CallStatus.CONNECTED.also { uiState.setConnectedAt(SystemClock.elapsedRealtime()) }
                            }
                        },
                    )
                }
        }
    }

    /**
     * Whole seconds since the first connect, or 0 if the call never connected; for example,
     * connectedAt 10 000 and now 75 500 give 65.
     */
    private fun callDurationSeconds(): Long =
        uiState.connectedAt.value.takeIf { it > 0 }?.let { (SystemClock.elapsedRealtime() - it) / 1000 } ?: 0L

    // ── commands ──

    fun setMicEnabled(enabled: Boolean) {
        // The flow changes at once so the UI follows; before Ready, join hands the value to
        // connect instead.
        micEnabled.value = enabled
        if (roomState.value is CallRoomState.Ready) scope.launch { roomController.setMicrophoneEnabled(enabled) }
    }

    fun setCameraEnabled(enabled: Boolean) {
        cameraEnabled.value = enabled
        ForegroundService.cameraInUse = enabled
        deps.ongoingCallService.updateServiceType(id)
        if (roomState.value is CallRoomState.Ready) scope.launch { roomController.setCameraEnabled(enabled) }
    }

    fun switchCamera() = roomController.switchCamera()

    fun setSpeakerOn(on: Boolean) = audio.deviceManager.setSpeakerOn(on)

    fun setDenoiseEnabled(enabled: Boolean) {
        // Kept for the audio stack's lambda and for setDenoiseMode, which passes it along with a
        // new module.
        denoiseEnabled = enabled
        audio.setup.setDenoise(enabled)
    }

    fun setDenoiseMode(module: AudioModule) = audio.setup.setDenoise(denoiseEnabled, module)

    /** Sends a barrage line to the others in the room; it shows here at once. */
    fun sendBarrage(text: String) {
        scope.launch {
            val name = deps.contactorCacheManager.getDisplayNameById(myId)
            // The line is shown locally first, then published as JSON with name and text on the
            // barrage topic, the shape observeRoomData parses.
            callUiController.onBarrageMessage(BarrageMessage(name, text))
            room.localParticipant.publishData(JSONObject().put("name", name).put("text", text).toString().toByteArray(), TOPIC_BARRAGE)
        }
    }

    /** Asks [participant]'s device to turn its microphone off. */
    fun requestMute(participant: Participant, displayName: String) {
        // A member without an identity gets nothing. The payload is the identity, and a receiver
        // mutes only if it equals its own myId.
        val identity = participant.identity?.value ?: return
        L.i { "[Call] mute request to $displayName" }
        scope.launch { room.localParticipant.publishData(identity.toByteArray(), TOPIC_MUTE) }
    }

    /** Sends a critical alert for this call to [conversationId]'s members through the chat. */
    suspend fun sendCriticalAlert(conversationId: String): Boolean =
        deps.callToChatController.sendCriticalAlert(conversationId, uiState.roomId.value)

    /** Rings [ids] into this running call: each gets the call's own type and conversation, sent to them alone. */
    suspend fun invite(ids: List<String>) {
        // Nothing is sent before the room id is known. Each invitee gets its own send, with this
        // device as caller and a fresh timestamp.
        val roomId = uiState.roomId.value ?: return
        val intent = params.callIntent
        ids.forEach { id ->
            callMessages.send(CallData(roomId, intent.callType, intent.conversationId, CallData.Caller(myId), intent.callName, System.currentTimeMillis()), null, id)
        }
    }

    /** Barrage lines from the others, and their requests that this device mute. */
    private fun observeRoomData() {
        scope.launch {
            room.events.collect { event ->
                if (event !is RoomEvent.DataReceived) return@collect
                // Payloads on every topic are decoded as UTF-8 text.
                val text = String(event.data)
                when (event.topic) {
                    // Malformed JSON is dropped instead of throwing, which would end this
                    // collector and all later data handling.
                    TOPIC_BARRAGE -> runCatching { JSONObject(text) }.getOrNull()?.let {
                        callUiController.onBarrageMessage(BarrageMessage(it.optString("name"), it.optString("text")))
                    }
                    // Only an unmuted device reacts, so repeated requests are harmless; going
                    // through setMicEnabled also mutes it in the room.
                    TOPIC_MUTE -> if (text == myId && micEnabled.value) setMicEnabled(false)
                    // The time left is read on the setter's clock and counted down on this one.
                    TOPIC_COUNTDOWN -> runCatching { Json.decodeFromString<CountDownTimerData>(text) }.getOrNull()?.let {
                        // Example: an expiry of 1 000 000 and a send time of 940 000 leave 60 000
                        // ms, so the end is this device's elapsed clock plus 60 s.
                        uiState.setCountDownEndsAt(SystemClock.elapsedRealtime() + (it.expiredTimeMs - it.currentTimeMs))
                    }
                }
            }
        }
    }

    fun hangup(reason: HangupReason) = endController.hangup(reason)

    fun onRemoteControl(type: CallActionType, roomId: String) = endController.onRemoteControl(type, roomId)

    /** The call screen's exit button: leave, or end the call for everyone. */
    fun requestExit(exitParams: CallExitParams, endType: CallEndType) = endController.requestExit(exitParams, endType)

    /** Leaves the room on the server and here; a 1:1 call, or [CallEndType.END], ends it for everyone. */
    private suspend fun exit(exitParams: CallExitParams, endType: CallEndType) {
        // The room id comes from exitParams; without one, only the local steps below run.
        val roomId = exitParams.roomId
        withContext(dispatchers.io) {
            if (roomId != null) {
                // Example: a group call left with any end type but END only leaves; with END, or
                // in any 1:1 call, it ends for everyone.
                val endForAll = endType == CallEndType.END || params.callIntent.isOneOnOne
                CallRoomService.leave(roomId, myId, endForAll)
                // The others stop ringing, or leave a call that ended for everyone.
                deps.callDataManager.callingList.value[roomId]?.takeIf { endForAll }?.let { callMessages.send(it, CallActionType.CALLEND) }
            }
        }
        // Then it disconnects, plays the hang-up tone and hands teardown to the end controller
        // through finish.
        roomController.disconnect()
        deps.callRingtoneManager.playHangupRingTone()
        endController.finish(CallFinishRequest.LOCAL)
    }

    // ── end ──

    /** Ends the session once: leaves the room, stops audio and the service, clears the ongoing call. */
    fun end() {
        if (!ended.compareAndSet(false, true)) return
        val roomId = uiState.roomId.value
        endController.cancelExitFallback()
        roomController.disconnect()
        layoutInputs.stop()
        layout.stop()
        audio.setup.stop()
        deps.ongoingCallService.stop(id, "end")
        // Resets the shared flows that start mirrored, so they keep no values from this call.
        ForegroundService.callStatus.value = CallStatus.UNKNOWN
        ForegroundService.connectedAt.value = 0L
        ForegroundService.cameraInUse = false
        deps.callRingtoneManager.stopRingTone("session end")
        // Feedback is saved only for a call that connected. It is saved on the process lifecycle
        // scope, since this session's scope is cancelled at the end of this method.
        if (roomId != null && uiState.connectedAt.value > 0) {
            // The next screen asks how the call went; the in-process room has one id, its name.
            val info = FeedbackCallInfo(myId, room.localParticipant.sid.value, roomId, roomId)
            ProcessLifecycleOwner.get().lifecycleScope.launch { deps.callFeedbackManager.saveCallFeedbackInfo(info) }
        }
        if (roomId != null) {
            deps.callTimeoutManager.cancel(roomId)
            // A call ended by the other side is left here too (a local exit has left it already).
            CallRoomService.leave(roomId, myId)
            // The call's listing is removed only when CallRoomService no longer returns the room,
            // so it stays listed while the room still exists there.
            if (CallRoomService.room(roomId) == null) deps.callDataManager.removeCallData(roomId)
        }
        deps.statisticsLogManager.log("session end")
        // Clears the process-wide call state only while this session still owns it.
        deps.onGoingCallStateManager.release(id)
        // isEnded and onEnd come before scope.cancel, so the holder frees its slot before this
        // session's coroutines stop.
        mutableIsEnded.value = true
        onEnd?.invoke()
        scope.cancel()
    }

    private companion object {
        /**
         * Topic names shared with the other members' devices; sender and receiver must use the
         * same strings.
         */
        private const val TOPIC_BARRAGE = "barrage"
        private const val TOPIC_MUTE = "mute"
        private const val TOPIC_COUNTDOWN = "countdown"
        val nextId = AtomicLong(0)
    }
}
