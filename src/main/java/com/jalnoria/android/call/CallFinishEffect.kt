/*
 * Waits on the lifecycle scope for the first call finish request and logs it. It then either shows
 * a tip whose dismissal ends the call, or ends the call directly. The returned Job lets callers
 * cancel the wait.
 */
package com.jalnoria.android.call

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.session.CallFinishRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 消费第一个非空的 [CallFinishRequest] 并打印日志：
 * - handledWithoutUi=false 且有 tipRes：弹 Tip，关闭后调用 endCall。
 * - 其余情况：直接调用 endCall。
 */
fun LifecycleOwner.launchFinishRequestCollector(
    finishRequest: StateFlow<CallFinishRequest?>,
    showTip: (message: String, onDismiss: () -> Unit) -> Unit,
    endCall: () -> Unit,
): Job = lifecycleScope.launch(Dispatchers.Main) {
    // finishRequest is a StateFlow, so a request set before launch is seen at once. Only the first
    // non-null request is handled.
    val request = finishRequest.filterNotNull().first()
    L.i {
        "[Call] LCallActivity finish request reason=${request.reason} " +
            "handledWithoutUi=${request.handledWithoutUi}"
    }
    // The value is read into a local so that the null check below smart-casts it.
    val tipRes = request.tipRes
    if (!request.handledWithoutUi && tipRes != null) {
        // endCall is passed as the dismiss callback, so the call ends only once the tip closes.
        showTip(ResUtils.getString(tipRes), endCall)
    } else {
        endCall()
    }
}
