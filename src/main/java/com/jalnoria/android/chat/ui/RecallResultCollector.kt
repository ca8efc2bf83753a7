/*
 * Acts on the first recall result for one message: it shows a toast when the recall failed and
 * dismisses the fragment's recall wait dialog.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.RecallResult
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class RecallResultCollector(
    private val messageId: String,
    private val resultReceived: Ref.BooleanRef,
    private val fragment: ChatMessageInputFragment,
) : FlowCollector<RecallResult> {

    override suspend fun emit(value: RecallResult) {
        if (value.messageId != messageId) return
        // The caller owns this Ref flag, so only one result is handled and later matching
        // emissions return here.
        if (resultReceived.element) return
        resultReceived.element = true
        if (!value.success) {
            ToastUtil.show(R.string.operation_failed)
        }
        fragment.recallWait.dismiss()
    }
}
