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
import com.github.VelvoLor.audio_pipeline.AudioModule
import com.jalnoria.android.call.data.VoicePreset
import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The call screen's view of the running [CallSession]: its members, status, layout and controls. */
@HiltViewModel(assistedFactory = LCallViewModelFactory::class)
class LCallViewModel @AssistedInject constructor(
    application: Application,
    @Assisted val session: CallSession,
    private val userManager: UserManager,
    private val urlManager: UrlManager,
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
    val timerManager = CallTimerManager(session.scope, session.uiState.connectedAt, session.uiState.countDownEndsAt, callUiController::setCountDownDuration)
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

    private val deNoiseModeState = MutableStateFlow(AudioModule.RNNOISE)
    val deNoiseMode: StateFlow<AudioModule> = deNoiseModeState.asStateFlow()
    private val voicePresetState = MutableStateFlow(VoicePreset.fromSdkKey(userManager.getUserData()?.callVoiceChangerPreset))
    val voicePreset: StateFlow<VoicePreset> = voicePresetState.asStateFlow()
    private val screenShareFallbackState = MutableStateFlow<Participant?>(null)

    /** The last member seen sharing a screen, shown while the share track is not there yet. */
    val screenShareFallback: StateFlow<Participant?> = screenShareFallbackState.asStateFlow()

    /** Where the end-to-end encryption sheet's "learn more" leads. */
    val e2eeLearnMoreUrl: String get() = urlManager.getBootstrapUrl() + "e2ee"

    fun setDeNoiseMode(mode: AudioModule) {
        deNoiseModeState.value = mode
        session.setDenoiseMode(mode)
    }

    /** Keeps [preset] as this user's voice changer setting. */
    fun setVoicePreset(preset: VoicePreset) {
        voicePresetState.value = preset
        userManager.update { callVoiceChangerPreset = preset.sdkKey }
    }

    fun updateScreenShareFallback(participant: Participant) {
        screenShareFallbackState.value = participant
    }

    /** Asks [participant]'s device to turn its microphone off. */
    fun toggleMute(participant: Participant, displayName: String) = session.requestMute(participant, displayName)

    /** Sends a barrage line ([type] 0 typed, 1 a preset) to everyone in the call. */
    fun sendBarrageMessage(message: String, @Suppress("UNUSED_PARAMETER") type: Int, @Suppress("UNUSED_PARAMETER") contentType: String) = session.sendBarrage(message)

    /** Sends a critical alert for this call to the members of [gid] (the call's conversation when null); false when it could not. */
    suspend fun handleCriticalAlertNew(gid: String? = null): Boolean {
        val conversationId = gid ?: session.params.callIntent.conversationId ?: return false
        return session.sendCriticalAlert(conversationId)
    }
}
