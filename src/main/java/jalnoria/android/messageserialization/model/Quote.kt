package jalnoria.android.messageserialization.model

/** The message a reply quotes: its sent time ([id]), author, text and attachments. */
class Quote(
    var id: Long,
    var author: String,
    var text: String?,
    var attachments: List<Attachment>?,
)
