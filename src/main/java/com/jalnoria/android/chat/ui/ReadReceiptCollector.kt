/*
 * Sends a push read receipt for each emitted message by enqueuing a job on the application job
 * manager, skipping messages that arrive while the fragment is detached or has no view.
 */
package com.jalnoria.android.chat.ui

import android.view.View
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.create
import com.jalnoria.android.chat.message.ChatMessage
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.ReadPosition
import kotlinx.coroutines.flow.FlowCollector

internal class ReadReceiptCollector(
    private val fragment: ChatMessageInputFragment,
    private val view: View?,
) : FlowCollector<ChatMessage> {
    override suspend fun emit(value: ChatMessage) {
        // A detached fragment or missing view drops the message, so no receipt is queued for it.
        if (!fragment.isAdded || view == null) return
        // Only group conversations carry a group id; other conversations pass null.
        val groupId = if (fragment.chatViewModel.forWhat is For.Group) fragment.chatViewModel.forWhat.id else null
        val readPosition = ReadPosition(
            groupId,
            value.timeStamp,
            value.systemShowTimestamp,
            value.notifySequenceId,
            value.readMaxSId,
        )
        val readReceiptSendJob = fragment.pushReadReceiptSendJobFactory.create(
            value.authorId,
            fragment.chatViewModel.forWhat,
            listOf(value.timeStamp),
            readPosition,
            1,
        )
        ApplicationDependencies.getJobManager().add(readReceiptSendJob)
    }
}
