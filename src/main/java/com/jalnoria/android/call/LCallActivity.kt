/*
 * Shows the running call session and ties the screen's life to it. onCreate takes the session from
 * the holder and registers this page with the session's end controller. It then creates the view
 * model for that session and routes finish requests either to a dialog or to finish(). onDestroy
 * unregisters the page and, when it was the last one, ends a session that had already asked to
 * finish. Without a running session the screen finishes before any of this.
 */
package com.jalnoria.android.call

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.call.data.BottomCallEndAction
import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallExitParams
import com.jalnoria.android.call.manager.CallVibrationManager
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.service.OngoingCallServiceController
import com.jalnoria.android.call.session.CallSession
import com.jalnoria.android.call.session.CallSessionHolder
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.call.handler.InviteCallHandler
import com.jalnoria.android.call.ui.CallContent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.map
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject

/**
 * The call screen: attaches to the running [CallSession], shows it through [CallContent] and
 * closes when the session asks to finish; a session that ended before it opened closes it at once.
 */
@AndroidEntryPoint
class LCallActivity : Hilt_LCallActivity() {
    @Inject lateinit var callToChatController: LCallToChatController
    @Inject lateinit var sessionHolder: CallSessionHolder
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var onGoingCallStateManager: OnGoingCallStateManager
    @Inject lateinit var vibrationManager: CallVibrationManager
    @Inject lateinit var contactorCacheManager: ContactorCacheManager
    @Inject lateinit var ongoingCallService: OngoingCallServiceController

    /**
     * Null until onCreate finds a session, and stays null when it finds none.
     */
    private var session: CallSession? = null
    /**
     * The factory reads session with !!, so viewModel must not be touched before onCreate sets
     * session. When no session is found, onCreate returns before touching it.
     */
    private val viewModel: LCallViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<LCallViewModelFactory> { it.create(session!!) }
    })

    /** Set while a shared screen holds the window in landscape. */
    var screenShareOrientationActive = false

    /** The orientation the orientation policy applied last. */
    var policyAppliedOrientation: Int? = null

    /** Whether a foldable is half open (tabletop or book). */
    var foldHalfOpen = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning finish() both closes the screen and stops onCreate, so no content is set.
        val session = sessionHolder.current.value ?: return finish()
        this.session = session
        // Counted against detachUi in onDestroy, so each attach needs its detach.
        session.endController.attachUi()
        // A requested tip shows as a dialog whose dismissal, by OK or otherwise, calls back
        // onDismiss; a request to end finishes the screen.
        launchFinishRequestCollector(
            viewModel.finishRequest,
            showTip = { message, onDismiss ->
                AlertDialog.Builder(this).setMessage(message).setOnDismissListener { onDismiss() }.setPositiveButton(android.R.string.ok, null).show()
            },
            endCall = { finish() },
        )
        val intent = session.params.callIntent
        // The identities of the participants now in the meeting, as a set that leaves out members
        // without an identity; the invite handler gets it as a flow.
        val inMeeting = viewModel.participants.map { list -> list.mapNotNull { it.identity?.value }.toSet() }
        // The chosen invitees go to the session's invite.
        val inviteCallHandler = InviteCallHandler(callToChatController, inMeeting, lifecycleScope) { ids -> session.invite(ids) }
        setContent {
            // Muting others is offered only in group calls, and zooming out moves the task to the
            // back without ending the call. The bottom end button ends the call for everyone with
            // END_FOR_ALL and leaves it otherwise.
            CallContent(
                room = session.room, viewModel = viewModel, inviteCallHandler = inviteCallHandler, callConfig = session.params.callConfig, callIntent = intent,
                callRole = session.params.callRole, conversationId = intent.conversationId, autoHideTimeout = AUTO_HIDE_TIMEOUT_MS,
                muteOtherEnabled = !intent.isOneOnOne, onScreenClick = {}, onCallTypeChanged = {}, onInviteUsersClick = { viewModel.callUiController.setShowInviteViewEnable(true) },
                onWindowZoomOutClick = { moveTaskToBack(true) }, onInviteViewAction = {},
                onExitClick = { params, endType -> viewModel.exit(params, endType) },
                onBottomCallEndAction = { action ->
                    val exitParams = CallExitParams(viewModel.roomId, intent.callerId, session.params.callRole, viewModel.callType.value, intent.conversationId)
                    viewModel.exit(exitParams, if (action == BottomCallEndAction.END_FOR_ALL) CallEndType.END else CallEndType.LEAVE)
                },
            )
        }
    }

    fun onFoldHalfOpenChanged(halfOpen: Boolean) {
        foldHalfOpen = halfOpen
    }

    /** The meeting countdown reached zero. */
    fun countDownEndVibrate() = vibrationManager.vibrateOnce()

    /**
     * session is null when onCreate found none, and then nothing is detached.
     */
    override fun onDestroy() {
        // The last page closing after the call asked to finish ends the session.
        session?.endController?.let { if (it.detachUi() == 0) it.endPendingFinishWithoutPage() }
        super.onDestroy()
    }

    companion object {
        /**
         * Controls hide after 5,000 ms, that is five seconds.
         */
        private const val AUTO_HIDE_TIMEOUT_MS = 5_000L

        /**
         * NEW_TASK lets a non-activity context start the screen; SINGLE_TOP reuses an instance
         * already on top instead of stacking another.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LCallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
