package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import org.jalnoria.app.database.attachmentsOf
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb

/**
 * The local file of the first attachment of the message sent at [timeStamp] in the conversation
 * [conversationId] (its [typeValue] says one-to-one or group; ids do not overlap); null when that
 * message or its file is not on the device. Blocking: call off the main thread.
 */
fun findOriginalAttachmentPath(timeStamp: Long, conversationId: String, @Suppress("UNUSED_PARAMETER") typeValue: Int): String? {
    val row = wcdb.message.getFirstObject(DBMessageModel.roomId.eq(conversationId).and(DBMessageModel.timeStamp.eq(timeStamp))) ?: return null
    val attachment = wcdb.attachmentsOf(row.id).firstOrNull() ?: return null
    return AttachmentPathResolver.materializedFileFor(attachment, row.id).takeIf { java.io.File(it).isFile }
}
