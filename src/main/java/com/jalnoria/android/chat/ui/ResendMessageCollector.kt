/*
 * Resends each emitted message by its id through the fragment, ignoring emissions while the
 * fragment is detached or has no view.
 */
package com.jalnoria.android.chat.ui

import android.view.View
import com.jalnoria.android.chat.message.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ResendMessageCollector(
    private val fragment: ChatMessageInputFragment,
    private val view: View?,
) : FlowCollector<ChatMessage> {
    override suspend fun emit(value: ChatMessage) {
        if (!fragment.isAdded || view == null) return
        fragment.resendMessage(value.id)
    }
}
