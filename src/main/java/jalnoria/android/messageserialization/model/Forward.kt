package jalnoria.android.messageserialization.model

/** One forwarded message; [forwards] holds the messages it forwarded in turn. */
class Forward(
    var id: Long,
    var type: Int,
    var isFromGroup: Boolean,
    var author: String,
    var text: String?,
    var attachments: List<Attachment>?,
    var forwards: List<Forward>?,
    var mentions: List<Mention>?,
    var serverTimestamp: Long,
)

/** The forwarded messages of a (combined) forward, or a shared contact sent as a card. */
class ForwardContext(
    var forwards: List<Forward>?,
    var isFromGroup: Boolean,
    var sharedContactId: String? = null,
    var sharedContactName: String? = null,
)

/** How a combined forward shows: one forward per message, or all in one. */
enum class CombinedForwardMode { NONE, SINGLE, COMBINED }
