package com.jalnoria.android.chat.media

import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.selector.entity.LocalMedia
import jalnoria.android.messageserialization.model.Attachment

/** What the media preview shows of an attachment. */
object AttachmentPreview {
    /** The attachment as a previewed media: a plain, readable copy of its file (decrypted into the cache when it rests encrypted). Blocking. */
    fun localMediaFor(attachment: Attachment): LocalMedia =
        LocalMedia(AttachmentPathResolver.materializedFileFor(attachment, attachment.id), attachment.contentType, attachment.fileName)
}
