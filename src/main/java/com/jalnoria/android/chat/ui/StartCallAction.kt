package com.jalnoria.android.chat.ui

import android.app.Activity
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.R

/**
 * Joins the call described by [callData] via [LCallManager] and shows a
 * toast if joining fails.
 */
class StartCallAction(
    private val activity: Activity,
    private val callData: CallData,
) {

    suspend fun execute() {
        // The application context keeps the call manager from holding the Activity.
        val success = LCallManager.joinCall(activity.applicationContext, callData)
        // Failure is only logged and shown as a toast; nothing is retried.
        if (!success) {
            L.e { "[Call] startCall join call failed." }
            ToastUtil.show(R.string.call_join_failed_tip)
        }
    }
}
