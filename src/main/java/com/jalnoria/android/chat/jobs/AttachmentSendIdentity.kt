package com.jalnoria.android.chat.jobs

import jalnoria.android.messageserialization.model.Attachment
import java.io.File

/** The attachments message [messageId] sends, as a resend finds them again. */
class AttachmentSendIdentity(val messageId: String) {

    /** Whether [attachment] can still go out: the server holds it already, or its local file is still there to upload. */
    fun hasUploadSource(attachment: Attachment): Boolean =
        attachment.authorityId > 0 || attachment.path?.let { File(it).isFile } == true
}
