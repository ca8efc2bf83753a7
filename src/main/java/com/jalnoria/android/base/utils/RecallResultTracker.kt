package com.jalnoria.android.base.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Whether the recall of message [messageId] went through. */
data class RecallResult(val messageId: String, val success: Boolean)

/** Hands recall outcomes from the send path to the screens waiting on them. */
object RecallResultTracker {
    private val results = MutableSharedFlow<RecallResult>(extraBufferCapacity = 64)

    val recallResults: SharedFlow<RecallResult> get() = results

    fun emitResult(messageId: String, success: Boolean) {
        results.tryEmit(RecallResult(messageId, success))
    }
}
