package com.jalnoria.android.chat.call

import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData

/** What the chat side hands to the call feature: the call messages that arrive in conversations. */
interface LChatToCallController {
    /**
     * A call message from [callData]'s caller: an invite ([action] null) rings this device; a
     * control ends, leaves or declines the call of its room.
     */
    suspend fun onCallMessage(callData: CallData, action: CallActionType?)
}
