package com.jalnoria.android.call.data

import com.jalnoria.android.base.call.CallRole

/** The call this device leaves, as the exit is told to the server and to the others. */
data class CallExitParams(
    val roomId: String?,
    val callerId: String,
    val callRole: CallRole,
    val callType: String,
    val conversationId: String?,
)
