/*
 * Suspends while feeding the tracker's recall results into a collector that keeps only those for
 * the given message id.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.RecallResultTracker
import kotlin.jvm.internal.Ref

suspend fun collectRecallResults(
    messageId: String,
    resultReceived: Ref.BooleanRef,
    fragment: ChatMessageInputFragment,
) {
    RecallResultTracker.recallResults.collect(RecallResultCollector(messageId, resultReceived, fragment))
}
