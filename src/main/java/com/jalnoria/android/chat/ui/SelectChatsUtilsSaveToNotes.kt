/*
 * Writes each forward context into the current user's notes, then sends one forward notice for the
 * whole save and shows the saved message. A task wait is claimed first and released in the finally
 * block on every exit path. A failure in any context stops the loop, skips the notice and goes to
 * handleTaskError, while cancellation is rethrown instead.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.TaskWait
import com.jalnoria.android.chat.R

import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData

import kotlin.coroutines.cancellation.CancellationException

/**
 * Saves the forwarded contexts to the user's own notes: contexts with
 * attachments go through givePermissionForAttachments, the others through
 * sendTextPush, both addressed to myId.
 */
suspend fun SelectChatsUtils.saveToNotes(
    context: Activity,
    content: String,
    forwardContexts: List<ForwardContext>,
    sourceConversation: For?,
    sourceAuthorIds: List<String>,
    messageCount: Int? = null,
    combinedForwardMode: CombinedForwardMode,
    forwardCarriesForeignContent: Boolean,
    saveWait: PageWait,
) {
    val taskWait = TaskWait.claim(context, saveWait)
    try {
        for (forwardContext in forwardContexts) {
            // An empty pointer list sends the context as a text push, carrying its shared contact
            // id and name.
            val attachmentPointers = checkForwardAttachments(forwardContext)
            if (attachmentPointers.isNotEmpty()) {
                givePermissionForAttachments(
                    context, content,
                    globalServices.myId, false,
                    attachmentPointers, forwardContext
                )
            } else {
                sendTextPush(
                    context, content,
                    globalServices.myId, false, forwardContext,
                    forwardContext.sharedContactId, forwardContext.sharedContactName
                )
            }
        }
        // One notice for this save. Skipped if the caller didn't pass the
        // source conversation rather than emit a half-formed row.
        if (sourceConversation != null) {
            sendForwardNotice(
                sourceConversation, forwardContexts, ForwardNoticeData.Scene.SAVE_TO_NOTES,
                sourceAuthorIds, messageCount, combinedForwardMode,
                globalServices.myId, forwardCarriesForeignContent,
            )
        } else {
            L.w { "[ForwardNotice] saveToNotes called without sourceConversation, skip notice" }
        }
        // Reached only after every context was sent, whether or not a notice was emitted.
        handleTaskSuccess(R.string.chat_saved, taskWait) {}
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being reported as a save error
        // by the generic catch below.
        throw e
    } catch (e: Exception) {
        handleTaskError(e, taskWait)
    } finally {
        releaseTaskWait(taskWait)
    }
}
