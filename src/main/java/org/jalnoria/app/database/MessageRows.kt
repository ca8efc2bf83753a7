/*
 * Converts messages to database rows and back, and deletes those rows together. insertMessage
 * writes the quote and the forward context first, so the database ids their inserts assign can be
 * stored on the message row. Attachments, mentions, shared contacts, reactions and speech-to-text
 * point at the message by its string id. Quote attachments, forwards, forward attachments, forward
 * mentions and contact phones point at their parent row's database id instead. toTextMessage
 * rebuilds a TextMessage from these links through the readers, and deleteMessage follows the same
 * links to remove every row.
 */
package org.jalnoria.app.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.Message
import jalnoria.android.messageserialization.model.NotifyMessage
import jalnoria.android.messageserialization.model.Quote
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.Recall
import jalnoria.android.messageserialization.model.ScreenShot
import jalnoria.android.messageserialization.model.SharedContact
import jalnoria.android.messageserialization.model.SharedContactName
import jalnoria.android.messageserialization.model.SharedContactPhone
import jalnoria.android.messageserialization.model.SpeechToTextData
import jalnoria.android.messageserialization.model.SpeechToTextStatus
import jalnoria.android.messageserialization.model.TextMessage
import jalnoria.android.messageserialization.model.TranslateData
import org.jalnoria.app.database.models.*

/** Message rows and the child rows that hang off them (attachments, quote, forwards, mentions, ...). */

private val gson = Gson()

/** Message type column: 0 text, 1 with an attachment, 2 a notice. */
const val MESSAGE_TYPE_TEXT = 0
/**
 * insertMessage picks the type column: a NotifyMessage is always a notice, and any other message
 * is an attachment message only when it has at least one attachment.
 */
const val MESSAGE_TYPE_ATTACHMENT = 1
const val MESSAGE_TYPE_NOTICE = 2

/** The conversation of a stored row. */
fun forOf(roomId: String, roomType: Int): For = if (roomType == 1) For.Group(roomId) else For.Account(roomId)

/** Writes [message] and its child rows, in one transaction. */
fun WCDB.insertMessage(message: Message) {
    // All the inserts below run in one transaction.
    db.runTransaction {
        // Null for a plain Message or a NotifyMessage, so for those only the message row is
        // written.
        val text = message as? TextMessage
        val model = MessageModel().apply {
            id = message.id
            roomId = message.forWhat.id
            roomType = message.forWhat.typeValue
            fromWho = message.fromWho.id
            timeStamp = message.timeStamp
            systemShowTimestamp = message.systemShowTimestamp
            receivedTimeStamp = message.receivedTimeStamp
            sendType = message.sendType
            expiresInSeconds = message.expiresInSeconds
            notifySequenceId = message.notifySequenceId
            sequenceId = message.sequenceId
            mode = message.mode
            type = when {
                message is NotifyMessage -> MESSAGE_TYPE_NOTICE
                // A TextMessage whose attachment list is empty is still stored as text, e.g.
                // attachment = [] gives MESSAGE_TYPE_TEXT, while a list with one attachment gives
                // MESSAGE_TYPE_ATTACHMENT.
                !text?.attachment.isNullOrEmpty() -> MESSAGE_TYPE_ATTACHMENT
                else -> MESSAGE_TYPE_TEXT
            }
            // One column holds either the notice's JSON body or the chat text; toTextMessage never
            // reads it back for notice rows.
            messageText = (message as? NotifyMessage)?.notifyContent ?: text?.message
        }
        if (text != null) {
            model.atPersons = text.atPersons
            // These four values are kept as Gson JSON in single columns, and toTextMessage parses
            // them back with the same classes.
            model.receiverIds = text.receiverIds?.let { gson.toJson(it) }
            model.screenShotJson = text.screenShot?.let { gson.toJson(it) }
            model.recallJson = text.recall?.let { gson.toJson(it) }
            model.translateDataJson = text.translateData?.let { gson.toJson(it) }
            // Speech-to-text goes to its own table, keyed by the message id, rather than onto the
            // message row.
            text.speechToTextData?.let { saveSpeechToText(message.id, it) }
            model.playStatus = text.audioHasListened
            model.readTime = text.readTime
            model.criticalAlertType = text.criticalAlertType
            // Each helper returns the database id of its new row, which links the message row to
            // it.
            model.quoteDatabaseId = text.quote?.let { insertQuote(it) }
            model.forwardContextDatabaseId = text.forwardContext?.let { insertForwardContext(it) }
            text.attachment?.forEach { insertAttachment(it, messageId = message.id) }
            text.mentions?.forEach { insertMention(it, messageId = message.id, forwardId = null) }
            text.sharedContact?.forEach { insertSharedContact(it, message.id) }
            // Only added reactions become rows, and a withdrawn one is skipped. The reactor is the
            // reaction's uid, else the sender of its source.
            text.reactions?.forEach { reaction ->
                if (!reaction.remove) {
                    this.reaction.insertOrReplaceObject(ReactionModel().apply {
                        messageId = message.id
                        emoji = reaction.emoji
                        uid = reaction.uid ?: reaction.source?.source
                        timeStamp = reaction.timeStamp
                    })
                }
            }
        }
        // The message row is inserted after its children. No child needs its database id, because
        // direct children use the string id.
        this.message.insertObject(model)
        // Returning true lets WCDB commit the transaction.
        true
    }
}

/** Writes the attachment rows of the stored [message] anew from its attachments, e.g. once their upload named the server's copy. */
fun WCDB.replaceAttachments(message: TextMessage) {
    db.runTransaction {
        // When no message row with this id exists, nothing is written, so no attachment rows are
        // left without a message.
        if (this.message.getFirstObject(DBMessageModel.id.eq(message.id)) != null) {
            // Only the message's own attachment rows are replaced. Quote and forward attachments
            // are keyed differently and stay untouched.
            attachment.deleteObjects(DBAttachmentModel.messageId.eq(message.id))
            message.attachment?.forEach { insertAttachment(it, messageId = message.id) }
        }
        true
    }
}

/**
 * The quote row must be inserted before its attachments, because they link to the database id that
 * this insert puts on row.
 */
private fun WCDB.insertQuote(quote: Quote): Long {
    val row = QuoteModel().apply {
        id = quote.id
        author = quote.author
        text = quote.text
    }
    this.quote.insertObject(row)
    quote.attachments?.forEach { insertAttachment(it, quoteId = row.databaseId.toLong()) }
    return row.databaseId.toLong()
}

/**
 * Top-level forwards get a null parent. Every forward in the tree, nested ones too, carries this
 * context id, so forwardsOf can load the whole tree with one query.
 */
private fun WCDB.insertForwardContext(context: ForwardContext): Long {
    val row = ForwardContextModel().apply { fromGroup = context.isFromGroup }
    forwardContext.insertObject(row)
    context.forwards?.forEach { insertForward(it, row.databaseId, parentId = null) }
    return row.databaseId
}

/**
 * Inserts depth first, each parent before its children. For example, forward A that forwarded B
 * gives row A (context C, parent null), then row B (context C, parent A's database id).
 */
private fun WCDB.insertForward(forward: Forward, contextId: Long, parentId: Long?) {
    val row = ForwardModel().apply {
        id = forward.id
        type = forward.type
        isFromGroup = forward.isFromGroup
        author = forward.author
        text = forward.text
        serverTimestamp = forward.serverTimestamp
        forwardContextDatabaseId = contextId
        parentForwardModelDatabaseId = parentId
    }
    this.forward.insertObject(row)
    forward.attachments?.forEach { insertAttachment(it, forwardId = row.databaseId) }
    forward.mentions?.forEach { insertMention(it, messageId = null, forwardId = row.databaseId) }
    forward.forwards?.forEach { insertForward(it, contextId, row.databaseId) }
}

/**
 * Each caller sets exactly one owner: messageId for a message's own files, quoteId for a quote, or
 * forwardId for a forward. The thumbnail is not written, so toAttachment always reads it back as
 * null.
 */
private fun WCDB.insertAttachment(attachment: Attachment, messageId: String? = null, quoteId: Long? = null, forwardId: Long? = null) {
    this.attachment.insertObject(AttachmentModel().apply {
        id = attachment.id
        this.messageId = messageId
        quoteModelDatabaseId = quoteId
        forwardModelDatabaseId = forwardId
        authorityId = attachment.authorityId
        contentType = attachment.contentType
        key = attachment.key
        size = attachment.size
        width = attachment.width
        height = attachment.height
        digest = attachment.digest
        fileName = attachment.fileName
        flags = attachment.flags
        totalTime = attachment.totalTime
        amplitudes = attachment.amplitudes
        status = attachment.status
        localId = attachment.localId
        path = attachment.path
        fileHash = attachment.fileHash
    })
}

/**
 * A mention belongs either to the message by its id or to a forward row by database id, and the
 * other owner stays null.
 */
private fun WCDB.insertMention(mention: Mention, messageId: String?, forwardId: Long?) {
    this.mention.insertObject(MentionModel().apply {
        this.messageId = messageId
        forwardModelDatabaseId = forwardId
        start = mention.start
        length = mention.length
        uid = mention.uid
        type = mention.type
    })
}

/**
 * Only the name parts and phone numbers are written. The card's avatar, email, address and
 * organization are not kept, so they read back as null.
 */
private fun WCDB.insertSharedContact(contact: SharedContact, messageId: String) {
    val row = SharedContactModel().apply {
        this.messageId = messageId
        givenName = contact.name?.givenName
        familyName = contact.name?.familyName
        namePrefix = contact.name?.namePrefix
        nameSuffix = contact.name?.nameSuffix
        middleName = contact.name?.middleName
        displayName = contact.name?.displayName
    }
    sharedContact.insertObject(row)
    contact.phone?.forEach { phone ->
        sharedContactPhone.insertObject(SharedContactPhoneModel().apply {
            // Phone rows link to the contact row's database id, so the contact row has to be
            // inserted first.
            sharedContactDatabaseId = row.databaseId.toLong()
            phoneNumber = phone.value
            phoneNumberType = phone.type
            phoneNumberLabel = phone.label
        })
    }
}

// Reading back

fun AttachmentModel.toAttachment(): Attachment = Attachment(
    id, authorityId, contentType ?: "", key, size, null, digest, fileName, flags, width, height, path, status,
    totalTime, amplitudes, localId, fileHash,
)

/**
 * Sorting by database id gives the attachments back in the order they were inserted.
 */
fun WCDB.attachmentsOf(messageId: String): List<Attachment> =
    attachment.getAllObjects(DBAttachmentModel.messageId.eq(messageId)).sortedBy { it.databaseId }.map { it.toAttachment() }

fun WCDB.mentionsOf(messageId: String): List<Mention> =
    mention.getAllObjects(DBMentionModel.messageId.eq(messageId)).map { Mention(it.start, it.length, it.uid, it.type) }

/**
 * Returns null when the message has no quote id, or when that quote row is gone. A null author
 * reads back as an empty string.
 */
fun WCDB.quoteOf(message: MessageModel): Quote? {
    val id = message.quoteDatabaseId ?: return null
    val row = quote.getFirstObject(DBQuoteModel.databaseId.eq(id)) ?: return null
    val attachments = attachment.getAllObjects(DBAttachmentModel.quoteModelDatabaseId.eq(row.databaseId.toLong()))
    return Quote(row.id, row.author ?: "", row.text, attachments.map { it.toAttachment() })
}

/** The forward tree of [message], or null when it forwards nothing. */
fun WCDB.forwardsOf(message: MessageModel): ForwardContext? {
    // Returns null when the message has no forward context.
    val contextId = message.forwardContextDatabaseId ?: return null
    val context = forwardContext.getFirstObject(DBForwardContextModel.databaseId.eq(contextId)) ?: return null
    // All forward rows of the tree are read once, and build then links children to parents in
    // memory. Attachments and mentions are still queried for each forward.
    val rows = forward.getAllObjects(DBForwardModel.forwardContextDatabaseId.eq(contextId))
    fun build(row: ForwardModel): Forward = Forward(
        row.id, row.type, row.isFromGroup, row.author, row.text,
        attachment.getAllObjects(DBAttachmentModel.forwardModelDatabaseId.eq(row.databaseId)).map { it.toAttachment() },
        rows.filter { it.parentForwardModelDatabaseId == row.databaseId }.sortedBy { it.databaseId }.map { build(it) },
        mention.getAllObjects(DBMentionModel.forwardModelDatabaseId.eq(row.databaseId)).map { Mention(it.start, it.length, it.uid, it.type) },
        row.serverTimestamp,
    )
    // sharedContactId and sharedContactName stay null here.
    return ForwardContext(
        rows.filter { it.parentForwardModelDatabaseId == null }.sortedBy { it.databaseId }.map { build(it) },
        context.fromGroup,
    )
}

fun WCDB.sharedContactsOf(messageId: String): List<SharedContact> =
    sharedContact.getAllObjects(DBSharedContactModel.messageId.eq(messageId)).sortedBy { it.databaseId }.map { row ->
        SharedContact(
            SharedContactName(row.givenName, row.familyName, row.namePrefix, row.nameSuffix, row.middleName, row.displayName),
            sharedContactPhone.getAllObjects(DBSharedContactPhoneModel.sharedContactDatabaseId.eq(row.databaseId.toLong()))
                .map { SharedContactPhone(it.phoneNumber, it.phoneNumberType, it.phoneNumberLabel) }.toMutableList(),
        )
    }

/**
 * Only added reactions are stored, so every reaction read back has remove false. It has no source,
 * and its uid names the reactor.
 */
fun WCDB.reactionsOf(messageId: String): List<Reaction> =
    reaction.getAllObjects(DBReactionModel.messageId.eq(messageId)).map {
        Reaction(it.emoji, false, null, it.uid, it.timeStamp)
    }

fun MessageModel.translateData(): TranslateData? =
    translateDataJson?.let { runCatching { gson.fromJson(it, TranslateData::class.java) }.getOrNull() }

/** Keeps the speech-to-text result of a message (one row per message). */
fun WCDB.saveSpeechToText(messageId: String, data: SpeechToTextData) = speechToText.insertOrReplaceObject(SpeechToTextModel().apply {
    this.messageId = messageId
    // The status is stored as its enum ordinal, so reordering SpeechToTextStatus would change what
    // the stored rows mean.
    convertStatus = data.convertStatus.ordinal
    speechToTextContent = data.speechToTextContent
})

fun MessageModel.speechToTextData(): SpeechToTextData? =
    wcdb.speechToText.getFirstObject(DBSpeechToTextModel.messageId.eq(id))?.let {
        // An ordinal outside the enum reads as Invisible.
        SpeechToTextData(SpeechToTextStatus.entries.getOrElse(it.convertStatus) { SpeechToTextStatus.Invisible }, it.speechToTextContent)
    }

/** The stored row as the message it was written from; null for a notice row. */
fun WCDB.toTextMessage(model: MessageModel): TextMessage? {
    // Only the sender's id is stored, not its kind, so below fromWho always comes back as
    // For.Account, with an empty id when the column is null.
    if (model.type == MESSAGE_TYPE_NOTICE) return null
    // Empty attachments, mentions and shared contacts come back as null, but reactions always come
    // back as a list, possibly an empty one.
    return TextMessage(
        model.id, For.Account(model.fromWho ?: ""), forOf(model.roomId, model.roomType), model.timeStamp,
        model.systemShowTimestamp, model.receivedTimeStamp, model.sendType, model.expiresInSeconds,
        model.notifySequenceId, model.sequenceId, model.mode, model.messageText,
        attachmentsOf(model.id).toMutableList().takeIf { it.isNotEmpty() },
        quoteOf(model),
        forwardsOf(model),
        model.recallJson?.let { gson.fromJson(it, Recall::class.java) },
        mentionsOf(model.id).takeIf { it.isNotEmpty() },
        model.atPersons,
        reactionsOf(model.id).toMutableList(),
        model.screenShotJson?.let { runCatching { gson.fromJson(it, ScreenShot::class.java) }.getOrNull() },
        sharedContactsOf(model.id).toMutableList().takeIf { it.isNotEmpty() },
        model.translateData(),
        model.playStatus,
        model.speechToTextData(),
        model.readTime,
        model.receiverIds?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) },
        model.criticalAlertType,
    )
}

/** Deletes [message] and every child row that hangs off it, in one transaction. */
fun WCDB.deleteMessage(message: MessageModel) {
    // Children are deleted before their parents, because forward attachments and contact phones
    // can only be found through the forward and contact rows that are still present.
    db.runTransaction {
        // Forward attachments and mentions are found through every forward row of the context,
        // nested ones included, since all of them carry the context id.
        message.forwardContextDatabaseId?.let { contextId ->
            forward.getAllObjects(DBForwardModel.forwardContextDatabaseId.eq(contextId)).forEach { row ->
                attachment.deleteObjects(DBAttachmentModel.forwardModelDatabaseId.eq(row.databaseId))
                mention.deleteObjects(DBMentionModel.forwardModelDatabaseId.eq(row.databaseId))
            }
            forward.deleteObjects(DBForwardModel.forwardContextDatabaseId.eq(contextId))
            forwardContext.deleteObjects(DBForwardContextModel.databaseId.eq(contextId))
        }
        message.quoteDatabaseId?.let { quoteId ->
            attachment.deleteObjects(DBAttachmentModel.quoteModelDatabaseId.eq(quoteId))
            quote.deleteObjects(DBQuoteModel.databaseId.eq(quoteId))
        }
        sharedContact.getAllObjects(DBSharedContactModel.messageId.eq(message.id)).forEach {
            sharedContactPhone.deleteObjects(DBSharedContactPhoneModel.sharedContactDatabaseId.eq(it.databaseId.toLong()))
        }
        sharedContact.deleteObjects(DBSharedContactModel.messageId.eq(message.id))
        attachment.deleteObjects(DBAttachmentModel.messageId.eq(message.id))
        mention.deleteObjects(DBMentionModel.messageId.eq(message.id))
        reaction.deleteObjects(DBReactionModel.messageId.eq(message.id))
        speechToText.deleteObjects(DBSpeechToTextModel.messageId.eq(message.id))
        // The message row goes last, after everything that hangs off it.
        this.message.deleteObjects(DBMessageModel.id.eq(message.id))
        // Returning true lets WCDB commit the transaction.
        true
    }
}
