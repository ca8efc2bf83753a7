package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.message.TextChatMessage
import jalnoria.android.messageserialization.model.Attachment

/**
 * Resolves the on-disk file path for the attachment associated with the
 * speech-to-text conversion.
 */
class AttachmentPathLookup(
    private val attachment: Attachment,
    private val data: TextChatMessage,
) {

    /**
     * The path depends on both the attachment and the message id. SpeechToTextAction calls this on
     * Dispatchers.IO.
     */
    fun resolve(): String {
        return AttachmentPathResolver.materializedFileFor(attachment, data.id)
    }
}
