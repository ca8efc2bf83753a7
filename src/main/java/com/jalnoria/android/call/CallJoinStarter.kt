package com.jalnoria.android.call

import android.content.Context
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.session.CallSessionHolder
import com.jalnoria.android.call.session.CallSessionLauncher
import com.jalnoria.android.call.state.CriticalAlertCallGate
import com.jalnoria.android.call.state.CriticalAlertStateManager
import com.jalnoria.android.chat.messages.CriticalAlertHighlightWriter
import com.jalnoria.android.chat.util.MessageNotificationUtil
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Joins a call from the chat side, or starts it when it has no room yet: the conversation's
 * notifications, critical-alert highlight and showing alert go first, and alerts of this call
 * stay silent while it is being joined.
 */
@Singleton
class CallJoinStarter @Inject constructor(
    private val messageNotificationUtil: MessageNotificationUtil,
    private val criticalAlertHighlightWriter: CriticalAlertHighlightWriter,
    private val criticalAlertStateManager: CriticalAlertStateManager,
    private val criticalAlertCallGate: CriticalAlertCallGate,
    @Suppress("unused") private val callDataManager: Lazy<CallDataManager>,
    private val sessionLauncher: Lazy<CallSessionLauncher>,
    private val sessionHolder: Lazy<CallSessionHolder>,
) {
    /** False when another call is running or the call could not be started. */
    fun join(context: Context, callData: CallData): Boolean {
        if (sessionHolder.get().current.value != null) return false
        val roomId = callData.roomId.ifEmpty { null }
        val conversationId = callData.conversation
        val token = criticalAlertCallGate.beginJoin(roomId, conversationId)
        try {
            conversationId?.let {
                messageNotificationUtil.cancelConversationNotifications(it)
                criticalAlertHighlightWriter.clear(it)
            }
            if (criticalAlertStateManager.current.value?.let { it.conversationId == conversationId || it.roomId == roomId } == true) {
                criticalAlertStateManager.dismiss()
            }
            // A call with a room is joined as a callee unless this account started it.
            val role = if (roomId == null || callData.caller.uid == globalServices.myId) CallRole.CALLER else CallRole.CALLEE
            return sessionLauncher.get().launch(context, CallIntent.of(callData), role)
        } finally {
            criticalAlertCallGate.endJoin(token)
        }
    }
}
