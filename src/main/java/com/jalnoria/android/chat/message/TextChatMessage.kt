package com.jalnoria.android.chat.message

import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.Quote
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.SharedContact
import jalnoria.android.messageserialization.model.SpeechToTextData
import jalnoria.android.messageserialization.model.TranslateData

/**
 * A message bubble: text, attachment, quote, forwards, shared contacts and reactions, with the
 * per-row UI state (voice play status, speech to text, translation). [mode] 1 is a confidential
 * (view-once) message.
 */
class TextChatMessage(
    id: String,
    authorId: String,
    timeStamp: Long,
    systemShowTimestamp: Long,
    notifySequenceId: Long = 0L,
    readMaxSId: Long = 0L,
    var message: CharSequence? = null,
    var isMine: Boolean = false,
    var mode: Int = 0,
    var attachment: Attachment? = null,
    var quote: Quote? = null,
    var forwardContext: ForwardContext? = null,
    var mentions: List<Mention>? = null,
    var sharedContacts: List<SharedContact>? = null,
    var reactions: List<Reaction>? = null,
    var sendType: Int = 0,
    var playStatus: Int = 0,
    var speechToTextData: SpeechToTextData? = null,
    var translateData: TranslateData? = null,
) : ChatMessage(id, authorId, timeStamp, systemShowTimestamp, notifySequenceId, readMaxSId)

/** Confidential (view-once) messages are sent with mode 1. */
val TextChatMessage.isConfidential: Boolean get() = mode == CONFIDENTIAL_MODE

const val CONFIDENTIAL_MODE = 1

/** True when the message carries a file (its own, or the one of a single forward). */
val ChatMessage.isAttachmentMessage: Boolean
    get() = this is TextChatMessage && getRelevantAttachment(this) != null

/** The message's own attachment, else the attachment of its only forward. */
fun getRelevantAttachment(message: TextChatMessage): Attachment? =
    message.attachment ?: message.forwardContext?.forwards?.singleOrNull()?.attachments?.firstOrNull()

/** The id under which download progress of the message's file is reported. */
fun getAttachmentIdForProgress(message: TextChatMessage): String? = getRelevantAttachment(message)?.id

/** Transfer progress (0..100) by attachment id while a download or upload runs; set by the transfer, announced on FileUtil.progressUpdate. */
val attachmentProgress = java.util.concurrent.ConcurrentHashMap<String, Int>()

/** The running transfer's progress of the message's file, null when none runs. */
fun TextChatMessage.getAttachmentProgress(): Int? = getAttachmentIdForProgress(this)?.let { attachmentProgress[it] }

/** Builds the bubble that shows one forwarded message on its own (e.g. for the media previewer). */
fun Forward.generateMessageFromForward(): ChatMessage = TextChatMessage(
    id = id.toString(),
    authorId = author,
    timeStamp = id,
    systemShowTimestamp = serverTimestamp,
    message = text,
    attachment = attachments?.firstOrNull(),
    forwardContext = forwards?.takeIf { it.isNotEmpty() }?.let { ForwardContext(it, isFromGroup) },
    mentions = mentions,
)
