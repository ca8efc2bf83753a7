package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.RecallResultTracker
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Batch recall messages, tracking their results through the recall result flow.
 * No artificial delays between messages - recalls execute as fast as possible.
 */
internal suspend fun CoroutineScope.batchRecallMessages(
    messageIds: Set<String>,
    fragment: ChatMessageInputFragment,
) {
    // Results for ids outside this batch are ignored, and each id is removed once, so a repeated
    // result is counted only once.
    try {
        // Track pending message IDs
        val pendingIds = messageIds.toMutableSet()
        var hasFailure = false

        // Collect recall results, subscribed before any recall is submitted
        val resultJob = launch(start = CoroutineStart.UNDISPATCHED) {
            RecallResultTracker.recallResults.collect { result ->
                if (pendingIds.contains(result.messageId)) {
                    pendingIds.remove(result.messageId)
                    if (!result.success) {
                        hasFailure = true
                    }
                    L.i { "Batch recall progress: ${messageIds.size - pendingIds.size}/${messageIds.size}, success: ${result.success}" }
                }
            }
        }

        // Submit all recall jobs immediately without delay
        messageIds.forEach { messageId ->
            fragment.submitRecallJob(messageId)
        }

        // Wait for all results with 30 second timeout
        val startTime = System.currentTimeMillis()
        val timeout = 30_000L
        // Polls every 100 ms for up to 30 s. An empty set skips the wait entirely.
        while (pendingIds.isNotEmpty() && System.currentTimeMillis() - startTime < timeout) {
            delay(100) // Short delay to check status
        }

        // Cancel result collection
        resultJob.cancel()

        // Report a failure or a timeout
        if (hasFailure || pendingIds.isNotEmpty()) {
            // Ids still pending after the wait count as a failure, the same as an unsuccessful
            // result.
            ToastUtil.show(R.string.operation_failed)
        }

        // Selection mode is left even after a failure or timeout, but not when an exception is
        // thrown.
        fragment.chatViewModel.selectModel(false)
    } catch (e: Exception) {
        L.e { "Batch recall failed: ${e.stackTraceToString()}" }
        ToastUtil.show(R.string.operation_failed)
    } finally {
        // The wait dialog is dismissed on every path.
        fragment.recallWait.dismiss()
    }
}
