/*
 * Passes each emitted set of message ids straight to the fragment's batch recall dialog.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

internal class BatchRecallCollector(
    private val fragment: ChatMessageInputFragment,
) : FlowCollector<Set<String>> {
    override suspend fun emit(messageIds: Set<String>) {
        fragment.showBatchRecallDialog(messageIds)
    }
}
