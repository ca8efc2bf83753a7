package com.jalnoria.android.call.handler

import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallExitParams
import com.jalnoria.android.call.session.CallExitContext

/** Leaves (or ends) the call on the server and in the room; the session's end controller runs it. */
class CallExitHandler(
    val context: CallExitContext,
    private val exit: (CallExitParams, CallEndType) -> Unit,
) {
    fun handleExit(params: CallExitParams, endType: CallEndType) = exit(params, endType)
}
