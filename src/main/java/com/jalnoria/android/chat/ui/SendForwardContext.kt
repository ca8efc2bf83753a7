/*
 * Sends one forward context to a chat, choosing between the attachment path and the plain text
 * path. Errors are logged and rethrown so the sequential caller stops at the first failed context.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import com.jalnoria.android.base.log.lumberjack.L
import jalnoria.android.messageserialization.model.ForwardContext

internal suspend fun SelectChatsUtils.sendForwardContext(
    forwardContext: ForwardContext,
    activity: Activity,
    content: String,
    chatsContact: ChatsContact,
    archiveTime: Int?,
    confidentialMode: Int?,
) {
    try {
        val allAttachments = checkForwardAttachments(forwardContext)
        // A non-empty attachment list goes to the permission step together with the context, and
        // the target's id and group flag.
        if (allAttachments.isNotEmpty()) {
            givePermissionForAttachments(
                activity,
                content,
                chatsContact.id,
                chatsContact.isGroup,
                allAttachments,
                forwardContext,
                archiveTime,
                confidentialMode,
            )
        } else {
            // With no attachments, the text path also carries any shared contact id and name taken
            // from the context.
            sendTextPush(
                activity,
                content,
                chatsContact.id,
                chatsContact.isGroup,
                forwardContext,
                forwardContext.sharedContactId,
                forwardContext.sharedContactName,
                archiveTime,
                confidentialMode,
            )
        }
    } catch (e: Exception) {
        L.e(e) { "[SelectChatsUtils] processForwardContextsSequentially task error:" }
        // Rethrowing lets processForwardContextsSequentially skip the remaining contexts and the
        // forward notice.
        throw e
    }
}
