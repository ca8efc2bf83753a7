/*
 * Forwards a batch of contexts to one chosen chat, strictly in list order, then sends one forward
 * notice covering the whole batch. Each context goes through sendForwardContext, which logs and
 * rethrows errors, so a failure ends the loop and propagates out of coroutineScope to the caller.
 * Nothing is launched inside the scope, so all work runs in the caller's coroutine.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import com.jalnoria.android.base.log.lumberjack.L
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import kotlinx.coroutines.coroutineScope

internal suspend fun SelectChatsUtils.processForwardContextsSequentially(
    forwardContexts: List<ForwardContext>,
    sourceConversation: For?,
    scene: ForwardNoticeData.Scene,
    sourceAuthorIds: List<String>,
    messageCount: Int?,
    combinedForwardMode: CombinedForwardMode,
    chatsContact: ChatsContact,
    carriesForeignContent: Boolean,
    activity: Activity,
    content: String,
    archiveTime: Int?,
    confidentialMode: Int?,
) = coroutineScope {
    // Sends run one after another in the given order. If one throws, the rest are skipped and
    // no notice is sent.
    forwardContexts.forEach { forwardContext ->
        sendForwardContext(
            forwardContext = forwardContext,
            activity = activity,
            content = content,
            chatsContact = chatsContact,
            archiveTime = archiveTime,
            confidentialMode = confidentialMode,
        )
    }
    // Send the forward notice only after every forward task has finished
    if (sourceConversation != null) {
        // The notice receives the full list of contexts, and the chat's id as the target, so it
        // describes the batch rather than any single send.
        sendForwardNotice(
            sourceConversation,
            forwardContexts,
            scene,
            sourceAuthorIds,
            messageCount,
            combinedForwardMode,
            chatsContact.id,
            carriesForeignContent,
        )
    } else {
        // Without a source conversation the forwards still complete; only the notice is skipped
        // and a warning logged instead of failing.
        L.w { "[ForwardNotice] sourceConversation missing, skip notice (non-forward share or caller bug?)" }
    }
}
