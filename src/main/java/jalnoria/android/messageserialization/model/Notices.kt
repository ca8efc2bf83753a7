package jalnoria.android.messageserialization.model

/** The notice sent with forwarded messages. */
class ForwardNoticeData(
    var scene: Scene,
    var combinedForwardMode: CombinedForwardMode,
    var sourceConversationId: String? = null,
    var messageCount: Int = 0,
) {
    enum class Scene { SINGLE, COMBINED, SAVE_TO_NOTES }
}

/** The notice of an activity on a message (e.g. a confidential message was viewed). */
class MessageActivityNoticeData(
    var type: Int,
    var messageId: String,
    var timeStamp: Long,
)

/** An unsent draft of a conversation. */
data class Draft(
    var content: String?,
    var mentions: List<Mention> = emptyList(),
    var quote: Quote? = null,
)

/**
 * True while a "mark as unread" (flag 1 at [markUnreadAt]) still holds: no message newer than the
 * mark has been read since. [lastActiveTime] does not end it: a message arriving later is unread
 * anyway.
 */
@Suppress("UNUSED_PARAMETER")
fun isManualUnreadActive(markUnreadFlag: Int, markUnreadAt: Long, lastActiveTime: Long, readPosition: Long): Boolean =
    markUnreadFlag == 1 && markUnreadAt >= readPosition
