/*
 * Opens the fragment's recall dialog for each emitted message, dropping it when the fragment is
 * detached or no view was captured.
 */
package com.jalnoria.android.chat.ui

import android.view.View
import com.jalnoria.android.chat.message.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class RecallMessageCollector(
    private val fragment: ChatMessageInputFragment,
    private val view: View?,
) : FlowCollector<ChatMessage> {
    override suspend fun emit(message: ChatMessage) {
        if (fragment.isAdded && view != null) {
            fragment.showRecallDialog(message)
        }
    }
}
