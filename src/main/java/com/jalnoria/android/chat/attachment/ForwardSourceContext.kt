package com.jalnoria.android.chat.attachment

import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import java.util.UUID

/** The message a forward copies its files from. */
data class ForwardSourceContext(val sourceMessageId: String, val sourceIsConfidential: Boolean)

/**
 * The attachment as a forward carries it: the same uploaded file (server id, key, digest, hash)
 * under a new local identity, so the copy's rows never share the source message's. A confidential
 * source hands on no local file.
 */
fun Attachment.toForwardCopy(source: ForwardSourceContext): Attachment = Attachment(
    id, authorityId, contentType, key?.copyOf(), size, thumbnail?.copyOf(), digest?.copyOf(), fileName, flags, width, height,
    path.takeUnless { source.sourceIsConfidential }, status, totalTime, amplitudes,
    localId = UUID.randomUUID().toString(), fileHash = fileHash,
)

/** A deep copy of [context] whose every attachment, nested forwards included, is a [toForwardCopy]. */
fun deepCopyWithNewAttachmentIdentities(context: ForwardContext, source: ForwardSourceContext): ForwardContext {
    fun Forward.copied(): Forward = Forward(
        id, type, isFromGroup, author, text, attachments?.map { it.toForwardCopy(source) }, forwards?.map { it.copied() }, mentions, serverTimestamp,
    )
    return ForwardContext(context.forwards?.map { it.copied() }, context.isFromGroup, context.sharedContactId, context.sharedContactName)
}
