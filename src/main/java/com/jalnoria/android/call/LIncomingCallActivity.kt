/*
 * Shows an incoming call built from the intent extras, marks its room as ringing and looks up the
 * caller's contact name in the background. Answer and decline come from the slider or from the
 * buttons, chosen by the keyguard state; both stop the ringing and finish the screen. The answered
 * flag makes answering single-shot. Once it is set, decline, the calling-list watcher, closeFor
 * and onDestroy all leave the call alone. A weak reference to the latest instance lets closeFor
 * end the screen from outside without keeping the activity alive.
 */
package com.jalnoria.android.call

import androidx.lifecycle.ProcessLifecycleOwner
import com.jalnoria.android.base.call.CallActionType
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.R as AppR
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.CallRingtoneManager
import com.jalnoria.android.call.manager.CallVibrationManager
import com.jalnoria.android.call.session.CallSessionHolder
import com.jalnoria.android.call.session.command.CallSessionCommands
import com.jalnoria.android.call.state.InComingCallStateManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.call.ui.incoming.IncomingCallControlsView
import com.jalnoria.android.call.ui.incoming.IncomingCallSliderView
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The incoming-call screen: who calls, and answer or decline (a slider on the lock screen, two
 * buttons otherwise). Answering ends a call that runs first, then joins this one.
 */
@AndroidEntryPoint
class LIncomingCallActivity : Hilt_LIncomingCallActivity() {
    @Inject lateinit var callToChatController: LCallToChatController
    @Inject lateinit var onGoingCallStateManager: OnGoingCallStateManager
    @Inject lateinit var inComingCallStateManager: InComingCallStateManager
    @Inject lateinit var callDataManagerLazy: Lazy<CallDataManager>
    @Inject lateinit var callVibrationManager: CallVibrationManager
    @Inject lateinit var callRingtoneManager: CallRingtoneManager
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var callSessionCommands: CallSessionCommands
    @Inject lateinit var callSessionHolder: CallSessionHolder

    private lateinit var callData: CallData
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() returns Unit, so onCreate returns here and sets up no views when the room id is
        // missing or empty; callData then stays uninitialised, which is why onDestroy checks it.
        callData = intent.callData() ?: return finish()
        setContentView(AppR.layout.call_activity_incoming_call)
        inComingCallStateManager.setRinging(callData.roomId)
        // Only the latest instance is remembered, so closeFor cannot reach an earlier screen that
        // is still open.
        current = WeakReference(this)
        // Shown at once from the extras, then replaced when the contact lookup below returns.
        findViewById<TextView>(AppR.id.caller_name).text = callData.callName ?: callData.caller.uid
        lifecycleScope.launch {
            // Only one-on-one calls take the contact's remark, then its name, then its id; group
            // calls keep the call name.
            callToChatController.getContactor(callData.caller.uid)?.let { c ->
                if (callData.type == CallType.ONE_ON_ONE.type) findViewById<TextView>(AppR.id.caller_name).text = c.remark ?: c.name ?: c.id
            }
        }
        // Checked once: the slider shows when the device is locked and the buttons show when it is
        // not. Unlocking while this screen is up does not switch them.
        val locked = (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
        findViewById<IncomingCallSliderView>(AppR.id.answer_slider).apply {
            visibility = if (locked) View.VISIBLE else View.GONE
            onAnswer = ::answer
            onDecline = ::decline
        }
        findViewById<IncomingCallControlsView>(AppR.id.answer_controls).apply {
            visibility = if (locked) View.GONE else View.VISIBLE
            onAccept = ::answer
            onReject = ::decline
        }
        // Finishes on any list emission that no longer holds this room, unless answering has
        // begun, because after that the join coroutine closes the screen.
        lifecycleScope.launch {
            // The call was cancelled by its caller or answered on another screen.
            callDataManagerLazy.get().callingList.collect { if (!answered && callData.roomId !in it) finish() }
        }
    }

    private fun stopRinging() {
        // The reason string is read from answered at call time, so answer must set the flag before
        // calling this.
        LCallManager.incomingCallServiceManager().stopIncomingCall(callData.roomId, if (answered) "answered" else "declined")
    }

    /** Ends a call that runs now, then joins this one. */
    private fun answer() {
        if (answered) return
        answered = true
        stopRinging()
        lifecycleScope.launch {
            // Waits for any current call to be released before joining. A false result or a failed
            // join shows the error toast, and the screen closes in both cases.
            val released = awaitCurrentCallRelease(callSessionHolder, onGoingCallStateManager, callSessionCommands)
            if (!released || !callToChatController.joinCall(applicationContext, callData)) {
                com.jalnoria.android.base.widget.ToastUtil.show(R.string.call_join_failed_tip)
            }
            finish()
        }
    }

    private fun decline() {
        if (answered) return
        stopRinging()
        // Only one-on-one calls are removed locally and answered with REJECT; declining a group
        // call just stops the ringing and closes.
        if (callData.type == CallType.ONE_ON_ONE.type) {
            callDataManagerLazy.get().removeCallData(callData.roomId)
            // The caller stops calling; sent past this screen's end.
            val declined = callData
            // Runs in the process scope rather than lifecycleScope, whose coroutines are cancelled
            // when finish destroys this activity.
            ProcessLifecycleOwner.get().lifecycleScope.launch { LCallManager.callMessageManager().send(declined, CallActionType.REJECT) }
        }
        finish()
    }

    override fun onDestroy() {
        if (::callData.isInitialized) {
            // A configuration change recreates the activity, so the ringing is kept. Otherwise
            // leaving without answering, by back or through closeFor, stops it with the "declined"
            // reason.
            if (!answered && !isChangingConfigurations) stopRinging()
            // The ringing mark is cleared whether or not the call was answered.
            inComingCallStateManager.clear(callData.roomId)
        }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ROOM_ID = "room_id"
        private const val EXTRA_TYPE = "call_type"
        private const val EXTRA_CONVERSATION = "conversation"
        private const val EXTRA_CALLER = "caller"
        private const val EXTRA_CALL_NAME = "call_name"
        /**
         * Weak, so a finished screen can still be collected; it is assigned in onCreate.
         */
        private var current: WeakReference<LIncomingCallActivity>? = null

        fun intent(context: Context, callData: CallData): Intent = Intent(context, LIncomingCallActivity::class.java)
            .putExtra(EXTRA_ROOM_ID, callData.roomId)
            .putExtra(EXTRA_TYPE, callData.type)
            .putExtra(EXTRA_CONVERSATION, callData.conversation)
            .putExtra(EXTRA_CALLER, callData.caller.uid)
            .putExtra(EXTRA_CALL_NAME, callData.callName)

        /**
         * Returns null when the room id is missing or empty. A missing type defaults to
         * one-on-one, and a missing caller becomes an empty uid.
         */
        private fun Intent.callData(): CallData? {
            val roomId = getStringExtra(EXTRA_ROOM_ID)?.takeIf { it.isNotEmpty() } ?: return null
            return CallData(
                roomId = roomId,
                type = getStringExtra(EXTRA_TYPE) ?: CallType.ONE_ON_ONE.type,
                conversation = getStringExtra(EXTRA_CONVERSATION),
                caller = CallData.Caller(getStringExtra(EXTRA_CALLER).orEmpty()),
                callName = getStringExtra(EXTRA_CALL_NAME),
            )
        }

        /** Closes the incoming screen of [roomId], if it shows. */
        fun closeFor(roomId: String) {
            val activity = current?.get() ?: return
            // Does nothing when the screen shows another room or answering has begun.
            if (activity.callData.roomId == roomId && !activity.answered) activity.finish()
        }
    }
}
