package com.jalnoria.android.call

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallExitParams
import com.jalnoria.android.call.manager.CallTimerManager
import com.jalnoria.android.call.session.CallSession
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.network.UrlManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.livekit.android.room.participant.Participant

/** The call screen's view of the running [CallSession]: its members, status, layout and controls. */
@HiltViewModel(assistedFactory = LCallViewModelFactory::class)
class LCallViewModel @AssistedInject constructor(
    application: Application,
    @Assisted val session: CallSession,
    @Suppress("unused") private val userManager: UserManager,
    @Suppress("unused") private val urlManager: UrlManager,
    private val onGoingCallStateManager: OnGoingCallStateManager,
) : AndroidViewModel(application) {
    val callUiController = session.callUiController
    val layout = session.layout
    val layoutInputs = session.layoutInputs
    val participants = session.participantManager.participants
    val screenSharingUser = session.participantManager.screenSharingUser
    val callType = session.uiState.callType
    val callStatus = session.uiState.callStatus
    val isMicEnabled = session.isMicEnabled
    val isCameraEnabled = session.isCameraEnabled
    val timerManager = CallTimerManager(session.scope, session.uiState.connectedAt)
    val finishRequest = session.endController.finishRequest

    val roomId: String? get() = session.uiState.roomId.value ?: onGoingCallStateManager.currentRoomId

    fun getCurrentRoomName(): String? = session.params.callIntent.callName

    fun toggleMic() = session.setMicEnabled(!isMicEnabled.value)

    fun toggleCamera() = session.setCameraEnabled(!isCameraEnabled.value)

    fun switchCamera() = session.switchCamera()

    val isSpeakerOn: Boolean get() = session.audio.deviceManager.isSpeakerOn

    fun setSpeakerOn(on: Boolean) = session.setSpeakerOn(on)

    fun setDeNoiseEnabled(enabled: Boolean) = session.setDenoiseEnabled(enabled)

    /** Whether [participant] is this device. */
    fun isLocal(participant: Participant): Boolean = participant === session.room.localParticipant

    fun exit(params: CallExitParams, endType: CallEndType) = session.requestExit(params, endType)
}
