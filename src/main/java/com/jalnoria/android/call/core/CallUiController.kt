package com.jalnoria.android.call.core

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jalnoria.android.call.data.BarrageMessage
import com.jalnoria.android.call.data.EmojiBubbleMessage
import com.jalnoria.android.call.data.TextBubbleMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The in-call screen's UI state: which panels and overlays show, picture-in-picture, speaking
 * indicators, the reconnect generation, the countdown text and the barrage streams.
 */
class CallUiController {
    private val pipMode = MutableStateFlow(false)
    private val speaking = MutableStateFlow(true)
    private val reconnects = MutableStateFlow(0)
    private val topStatus = MutableStateFlow(true)
    private val simpleBarrage = MutableStateFlow(false)
    private val inviteView = MutableStateFlow(false)
    private val usersView = MutableStateFlow(false)
    private val bottomToolBar = MutableStateFlow(true)
    private val bottomCallEnd = MutableStateFlow(false)
    private val countDown = MutableStateFlow("00:00")
    private val barrage = MutableSharedFlow<BarrageMessage>(extraBufferCapacity = 32)

    val speakingEnabled: StateFlow<Boolean> = speaking.asStateFlow()
    /** Goes up by one on each reconnect, so renderers bind their tracks again. */
    val reconnectCount: StateFlow<Int> = reconnects.asStateFlow()
    val showTopStatusViewEnabled: StateFlow<Boolean> = topStatus.asStateFlow()
    val showSimpleBarrageEnabled: StateFlow<Boolean> = simpleBarrage.asStateFlow()
    val showInviteViewEnable: StateFlow<Boolean> = inviteView.asStateFlow()
    val showUsersEnabled: StateFlow<Boolean> = usersView.asStateFlow()
    val showBottomToolBarViewEnabled: StateFlow<Boolean> = bottomToolBar.asStateFlow()
    val showBottomCallEndViewEnable: StateFlow<Boolean> = bottomCallEnd.asStateFlow()
    val countDownDurationStr: StateFlow<String> = countDown.asStateFlow()
    val participantMenuOpen = MutableStateFlow(false)

    /** The members whose connection is poor now. */
    val weakNetworkUids = MutableStateFlow<Set<String>>(emptySet())
    val barrageMessage: SharedFlow<BarrageMessage> = barrage.asSharedFlow()
    val emojiBubbleMessage = MutableSharedFlow<EmojiBubbleMessage>(extraBufferCapacity = 32)
    val textBubbleMessage = MutableSharedFlow<TextBubbleMessage>(extraBufferCapacity = 32)

    var showToolBarBottomViewEnable by mutableStateOf(false)
    var showCriticalAlertConfirmViewEnabled by mutableStateOf(false)

    /** When the user last touched the screen during a screen share; the chrome hides after a pause. */
    @Volatile
    var screenShareLastInteractionTime: Long = System.currentTimeMillis()
        private set

    fun isInPipMode(): StateFlow<Boolean> = pipMode.asStateFlow()

    fun setInPipMode(inPip: Boolean) {
        pipMode.value = inPip
    }

    fun setSpeakingEnabled(enabled: Boolean) {
        speaking.value = enabled
    }

    fun onReconnected() {
        reconnects.value += 1
    }

    fun toggleOverlays() {
        topStatus.value = !topStatus.value
        bottomToolBar.value = topStatus.value
    }

    /** Hides the status bar and controls, as after a pause without touches. */
    fun autoHideChrome() {
        topStatus.value = false
        bottomToolBar.value = false
    }

    fun notifyScreenShareInteraction() {
        screenShareLastInteractionTime = System.currentTimeMillis()
    }

    fun setShowSimpleBarrageEnabled(enabled: Boolean) {
        simpleBarrage.value = enabled
    }

    fun setShowInviteViewEnable(enabled: Boolean) {
        inviteView.value = enabled
    }

    fun setShowUsersEnabled(enabled: Boolean) {
        usersView.value = enabled
    }

    fun setShowBottomToolBarViewEnabled(enabled: Boolean) {
        bottomToolBar.value = enabled
    }

    fun setShowBottomCallEndViewEnable(enabled: Boolean) {
        bottomCallEnd.value = enabled
    }

    fun setParticipantMenuOpen(open: Boolean) {
        participantMenuOpen.value = open
    }

    fun setCountDownDuration(text: String) {
        countDown.value = text
    }

    /** A barrage line received from the room. */
    fun onBarrageMessage(message: BarrageMessage) {
        barrage.tryEmit(message)
    }

    /** Whether a sheet or panel covers the call screen. */
    fun isAnyPanelOpen(): Boolean =
        usersView.value || inviteView.value || simpleBarrage.value || bottomCallEnd.value || showToolBarBottomViewEnable
}
