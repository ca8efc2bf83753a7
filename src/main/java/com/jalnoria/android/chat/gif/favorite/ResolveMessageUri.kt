package com.jalnoria.android.chat.gif.favorite

import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.wcdb

/** The local file of the message attachment a pending favourite comes from; null when it is gone. */
internal suspend fun resolveMessageUri(source: PendingSource.Message): Uri? = withContext(Dispatchers.IO) {
    wcdb.attachment.getFirstObject(DBAttachmentModel.messageId.eq(source.messageId).and(DBAttachmentModel.id.eq(source.attachmentId)))
        ?.path?.let(::File)?.takeIf { it.isFile }?.let(Uri::fromFile)
}
