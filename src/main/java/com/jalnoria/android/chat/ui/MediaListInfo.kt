package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.media.AttachmentPreview
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.generateMessageFromForward
import com.jalnoria.android.chat.message.isConfidential
import com.jalnoria.android.selector.entity.LocalMedia

import jalnoria.android.messageserialization.model.isImage
import jalnoria.android.messageserialization.model.isVideo

/**
 * Builds the media list for the media preview.
 *
 * Each entry is a [LocalMedia].
 *  - For a confidential message: only that message's attachment, if its file is readable.
 *  - For a normal message: its image/video attachment, if the materialized file is readable.
 *  - For a forward message (single nested forward whose first attachment is an image/video):
 *    the attachment of the message generated from the forward, resolved via that message's id.
 *
 * Returns the list and the index of [filePath] in it (-1 if absent, 0 for confidential messages).
 */
internal suspend fun mediaListInfo(
    isConfidential: Boolean,
    message: TextChatMessage,
    fragment: ChatMessageListFragment,
    filePath: String
): Pair<ArrayList<LocalMedia>, Int> {
    val mediaList = ArrayList<LocalMedia>()
    // Stays 0 for confidential messages. Otherwise the search below replaces it, giving -1 when
    // filePath matches no entry.
    var currentIndex = 0

    // Confidential media never joins the conversation gallery. A null attachment or an unreadable
    // file gives an empty list with index 0: nothing opens, so nothing is deleted unseen.
    if (isConfidential) {
        // For confidential messages, only show this single message
        message.attachment?.let {
            val media = AttachmentPreview.localMediaFor(it)
            if (EncryptedAttachmentAccess.isReadable(media.realPath)) mediaList.add(media)
        }
    } else {
        // For normal messages, show all media from the conversation (including inner images of
        // single-forwards), excluding confidential messages.
        fragment.chatMessageAdapter.currentList.forEach { messageItem ->
            if (messageItem is TextChatMessage && !messageItem.isConfidential) {
                // Attachments that are not images or videos become null here. Such messages then
                // fall through to the forward branch and are dropped there unless they are
                // forwards.
                val attachment = messageItem.attachment?.takeIf { it.isImage || it.isVideo }
                // Without a fileName there is no file to resolve, so the message is treated as a
                // possible forward.
                if (attachment != null && attachment.fileName != null) {
                    // Directly-received media messages with a readable materialized file.
                    val file = AttachmentPathResolver.materializedFileFor(attachment, messageItem.id)
                    // Unreadable files are skipped, so every entry can be opened and the index
                    // lookup only matches real files.
                    if (EncryptedAttachmentAccess.isReadable(file)) {
                        mediaList.add(AttachmentPreview.localMediaFor(attachment))
                    }
                } else {
                    // Single nested-image/video forward message.
                    val nested = messageItem.forwardContext?.forwards?.singleOrNull() ?: return@forEach
                    val forwardAttachment = nested.attachments?.firstOrNull()
                    if (forwardAttachment?.isImage != true && forwardAttachment?.isVideo != true) return@forEach
                    // Resolve through the message generated from the forward.
                    val forwardMessage = nested.generateMessageFromForward() as? TextChatMessage ?: return@forEach
                    val resolved = forwardMessage.attachment ?: return@forEach
                    if (resolved.fileName == null) return@forEach
                    // The file is keyed by the generated message's id, not by the outer message's
                    // id.
                    val file = AttachmentPathResolver.materializedFileFor(
                        resolved,
                        forwardMessage.id
                    )
                    if (EncryptedAttachmentAccess.isReadable(file)) {
                        mediaList.add(AttachmentPreview.localMediaFor(resolved))
                    }
                }
            }
        }
        // Find current index
        currentIndex = mediaList.indexOfFirst { it.realPath == filePath }
    }

    return Pair(mediaList, currentIndex)
}
