package com.jalnoria.android.call.manager

import android.content.Intent
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.LIncomingCallActivity
import com.jalnoria.android.call.state.OnGoingCallStateManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope

/** Rings for an incoming call: its tone, vibration and screen, until it is answered, declined, cancelled or times out. */
@Singleton
class IncomingCallServiceManager @Inject constructor(
    @Suppress("unused") private val callToChatController: LCallToChatController,
    private val criticalAlertManager: CriticalAlertManager,
    private val onGoingCallStateManager: OnGoingCallStateManager,
    private val callDataManager: CallDataManager,
    private val ringtoneManager: CallRingtoneManager,
    private val vibrationManager: CallVibrationManager,
    private val callTimeoutManager: CallTimeoutManager,
    private val ringtoneSource: CallRingtoneSource,
    @Suppress("unused") private val messageNotificationUtil: IMessageNotificationUtil,
) {
    private val scope = MainScope()

    /** Opens the incoming-call screen for [callData] and rings; a call that runs now stays on and rings quietly. */
    fun showIncomingCall(callData: CallData): Boolean {
        val roomId = callData.roomId
        criticalAlertManager.dismissFor(roomId)
        if (!onGoingCallStateManager.isInCalling) {
            val oneOnOne = callData.type == CallType.ONE_ON_ONE.type
            ringtoneManager.play(if (oneOnOne) CallRingtoneSource.Tone.INCOMING_ONE_ON_ONE else CallRingtoneSource.Tone.INCOMING_GROUP)
            vibrationManager.startRinging()
        }
        callTimeoutManager.start(scope, roomId) { timedOut ->
            L.i { "[Call] incoming call $timedOut not answered" }
            stopIncomingCall(timedOut, "timeout")
            LIncomingCallActivity.closeFor(timedOut)
        }
        val context = ringtoneSource.appContext
        context.startActivity(LIncomingCallActivity.intent(context, callData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /** Stops ringing for [roomId]; the call stays joinable until its room ends. */
    fun stopIncomingCall(roomId: String, reason: String) {
        callTimeoutManager.cancel(roomId)
        ringtoneManager.stopRingTone(reason)
        vibrationManager.cancel()
        if (reason == "timeout" && callDataManager.getCallData(roomId)?.type == CallType.ONE_ON_ONE.type) callDataManager.removeCallData(roomId)
    }
}
