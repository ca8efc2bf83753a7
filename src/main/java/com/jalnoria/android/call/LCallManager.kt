package com.jalnoria.android.call

import android.content.Context
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.call.data.FeedbackCallInfo
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.CallFeedbackManager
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
        val callFeedbackManager: CallFeedbackManager
        val incomingCallServiceManager: IncomingCallServiceManager
    }

    private fun entryPoint(context: Context = ApplicationHelper.instance): EntryPoint =
        EntryPointAccessors.fromApplication(context, EntryPoint::class.java)

    /** Joins (or starts, with no room id) the call of [callData]; false when it could not be started. */
    suspend fun joinCall(context: Context, callData: CallData): Boolean = entryPoint(context).callToChatController.joinCall(context, callData)

    fun incomingCallServiceManager(): IncomingCallServiceManager = entryPoint().incomingCallServiceManager

    suspend fun getAndClearCallFeedbackInfo(): FeedbackCallInfo? = entryPoint().callFeedbackManager.getAndClearCallFeedbackInfo()
}
