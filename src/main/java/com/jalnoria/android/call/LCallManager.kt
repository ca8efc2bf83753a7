package com.jalnoria.android.call

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.ui.feedback.CallRatingFeedbackView
import kotlinx.coroutines.launch
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.call.data.FeedbackCallInfo
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.CallFeedbackManager
import com.jalnoria.android.call.manager.CallMessageManager
import com.jalnoria.android.call.manager.CallServiceUrlManager
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.manager.IncomingCallServiceManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/** Entry to calls from outside the call screens: joining a call from a chat, and the feedback info of the last one. */
object LCallManager {
    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EntryPoint {
        val callToChatController: LCallToChatController
        val onGoingCallStateManager: OnGoingCallStateManager
        val callDataManager: CallDataManager
        val contactorCacheManager: ContactorCacheManager
        val callServiceUrlManager: CallServiceUrlManager
        val callFeedbackManager: CallFeedbackManager
        val incomingCallServiceManager: IncomingCallServiceManager
        val callMessageManager: CallMessageManager
    }

    private fun entryPoint(context: Context = ApplicationHelper.instance): EntryPoint =
        EntryPointAccessors.fromApplication(context, EntryPoint::class.java)

    /** Joins (or starts, with no room id) the call of [callData]; false when it could not be started. */
    suspend fun joinCall(context: Context, callData: CallData): Boolean = entryPoint(context).callToChatController.joinCall(context, callData)

    fun incomingCallServiceManager(): IncomingCallServiceManager = entryPoint().incomingCallServiceManager

    fun callMessageManager(): CallMessageManager = entryPoint().callMessageManager

    fun callServiceUrlManager(context: Context): CallServiceUrlManager = entryPoint(context).callServiceUrlManager

    /** Shows the rating sheet of the call [info] names over [activity]; a rating is sent to the call server. */
    fun showCallFeedbackView(activity: Activity, info: FeedbackCallInfo) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val host = ComposeView(activity)
        // A screen that set no content view of its own has no owners on its content yet.
        (activity as? ComponentActivity)?.let {
            host.setViewTreeLifecycleOwner(it)
            host.setViewTreeSavedStateRegistryOwner(it)
        }
        host.setContent {
            JalnoriaTheme {
                CallRatingFeedbackView(
                    callInfo = info,
                    onDisplay = {},
                    onDismiss = { content.post { content.removeView(host) } },
                    onSubmit = { body -> ProcessLifecycleOwner.get().lifecycleScope.launch { entryPoint().callFeedbackManager.submitCallFeedback(body) } },
                )
            }
        }
        content.addView(host)
    }

    suspend fun getAndClearCallFeedbackInfo(): FeedbackCallInfo? = entryPoint().callFeedbackManager.getAndClearCallFeedbackInfo()
}
