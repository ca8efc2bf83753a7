package com.jalnoria.android.call

import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType

/**
 * What a call screen is opened for: [roomId] is null until the server gives the room of a call
 * this device starts; [callerId] is the user who started the call; [conversationId] the peer of a
 * 1:1 call or the group of a group call; [inviteeIds] who a started call rings.
 */
data class CallIntent(
    val roomId: String?,
    val callType: String,
    val callerId: String,
    val conversationId: String?,
    val callName: String? = null,
    val inviteeIds: List<String> = emptyList(),
) {
    val isOneOnOne: Boolean get() = callType == CallType.ONE_ON_ONE.type

    companion object {
        fun of(callData: CallData) = CallIntent(
            roomId = callData.roomId.ifEmpty { null },
            callType = callData.type,
            callerId = callData.caller.uid,
            conversationId = callData.conversation,
            callName = callData.callName,
        )
    }
}
