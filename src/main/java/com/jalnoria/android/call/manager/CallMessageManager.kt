package com.jalnoria.android.call.manager

import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import dagger.Lazy
import javax.inject.Inject

/** Sends a call's invite or control into its conversation, only while messaging is open (not during a migration pause). */
class CallMessageManager @Inject constructor(
    private val callToChatController: LCallToChatController,
    @ChativeHttpClientModule.Chat @Suppress("unused") private val chatHttpClient: Lazy<ChativeHttpClient>,
    private val messagingGate: MessagingGate,
) {
    /** Sends [callData]'s invite ([action] null) or control, to [to] alone when given; false when it was held back or failed. */
    suspend fun send(callData: CallData, action: CallActionType?, to: String? = null): Boolean {
        val what = action?.type ?: "invite"
        val ticket = messagingGate.tryAdmit(AdmissionKind.SEND, "call $what") ?: run {
            L.w { "[Call] call $what room=${callData.roomId} held back: messaging paused" }
            return false
        }
        return ticket.use {
            try {
                callToChatController.sendCallMessage(callData, action, to)
            } catch (e: Exception) {
                L.w { "[Call] call $what room=${callData.roomId} not sent: ${e.message}" }
                false
            }
        }
    }
}
