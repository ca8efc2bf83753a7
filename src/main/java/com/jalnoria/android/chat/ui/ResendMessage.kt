/*
 * Re-queues a stored message for sending. It loads the message by id and converts it to a text
 * message, then refuses when the first attachment has no upload source and otherwise adds a send
 * job from the given factory.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.PushTextSendJobFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.AttachmentSendIdentity

import java.util.concurrent.CancellationException

import org.jalnoria.app.database.convertToTextMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb

suspend fun resendMessage(messageId: String, jobFactory: PushTextSendJobFactory) {
    try {
        // A missing row or a failed conversion returns silently, with no toast or log.
        val messageModel = wcdb.message.getFirstObject(DBMessageModel.id.eq(messageId))
            ?: return
        val textMessage = messageModel.convertToTextMessage() ?: return
        val attachment = textMessage.attachment?.firstOrNull()
        // Only the first attachment is checked, and a message without attachments skips the check.
        if (attachment != null && !AttachmentSendIdentity(textMessage.id).hasUploadSource(attachment)) {
            L.w { "[ChatResend] resend declined id=${textMessage.id} reason=source_missing" }
            ToastUtil.show(R.string.chat_resend_source_missing)
            return
        }
        ApplicationDependencies.getJobManager().add(
            jobFactory.create(sendJobParameters(textMessage.forWhat.id), textMessage)
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Other failures are only logged, so the caller sees a normal return.
        L.e { "[ChatResend] resend failed id=$messageId: ${e.stackTraceToString()}" }
    }
}
