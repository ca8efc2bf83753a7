/*
 * For every room that has messages, reads back its latest message, its unread message ids relative
 * to the room's read position, and the mentions and critical alerts among those ids, then writes
 * one RoomDerivedState per room. All reads and the write go through RoomStateReadWrite, so the
 * same pass runs on whichever target implements it. Preview labels come from a PreviewStrings, so
 * callers may pass text other than the resource-backed one. A room whose latest message comes back
 * null is skipped and keeps its columns.
 */
package com.jalnoria.android.migration.v2.importer

import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.chat.R

/**
 * Recomputes each imported room's derived columns (preview, last active time, unread count, mention,
 * send status, critical alert) from the rows the import wrote.
 */
object RoomStateRecomputer {

    /** Preview labels for messages without plain text. */
    interface PreviewStrings {
        fun attachment(contentType: String): String
        val contactCard: String
        val chatHistory: String
        val confidential: String

        /**
         * Looks each label up through ResUtils at every access; only content types starting with
         * audio/ get the audio label, every other type gets the generic attachment label.
         */
        object ResUtilsBacked : PreviewStrings {
            override fun attachment(contentType: String): String =
                ResUtils.getString(if (contentType.startsWith("audio/")) R.string.chat_message_audio else R.string.chat_message_attachment)
            override val contactCard: String get() = ResUtils.getString(R.string.chat_contact_card)
            override val chatHistory: String get() = ResUtils.getString(R.string.chat_history)
            override val confidential: String get() = ResUtils.getString(R.string.chat_message_confidential_message)
        }
    }

    /**
     * Stored column values: the type and mode constants steer displayContent, the mention and send
     * status ones are written to the room.
     */
    private const val TYPE_NOTIFY = 2
    private const val TYPE_CONFIDENTIAL_PLACEHOLDER = 3
    private const val MODE_CONFIDENTIAL = 1
    private const val MENTION_ALL = 1
    private const val MENTION_SELF = 2
    private const val SEND_STATUS_SENT = 1
    private const val SEND_STATUS_FAILED = 2

    fun recompute(target: RoomStateReadWrite, selfUid: String, strings: PreviewStrings) {
        for (roomId in target.roomIdsWithMessages()) {
            val latest = target.latestMessagePreviewInfo(roomId) ?: continue
            // The read position is fetched first because the unread query is made relative to it;
            // that one unread list then drives the count, the mentions and the critical alert.
            val unread = target.unreadMessageIds(roomId, target.roomReadPosition(roomId), selfUid)
            val mentions = target.mentionUidsForMessages(unread, selfUid)
            // A self mention wins over an all mention: with mentions [MENTIONS_ALL, __SELF__] the
            // type is MENTION_SELF (2); with neither it is 0. One failed outgoing message marks
            // the room FAILED.
            target.updateRoomDerivedState(
                roomId,
                RoomDerivedState(
                    lastDisplayContent = displayContent(latest, strings),
                    lastActiveTime = latest.messageTime,
                    unreadMessageNum = unread.size,
                    mentionType = when {
                        "__SELF__" in mentions -> MENTION_SELF
                        "MENTIONS_ALL" in mentions -> MENTION_ALL
                        else -> 0
                    },
                    sendStatus = if (target.hasFailedOutgoingMessage(roomId)) SEND_STATUS_FAILED else SEND_STATUS_SENT,
                    criticalAlertType = if (target.hasCriticalAlert(unread)) 1 else 0,
                ),
            )
        }
    }

    /** What a chat-list row or a notification says for [latest]: its text, or the label of what it carries. */
    fun displayContent(latest: LatestMessagePreviewInfo, strings: PreviewStrings): String? = when {
        // Branch order sets precedence: notify text first, then a confidential type or mode hides
        // content, then forwarded history and contact cards get labels even when text exists; a
        // message with text and a shared contact shows the contact card label.
        latest.messageType == TYPE_NOTIFY -> latest.notifyShowContent ?: latest.messageText
        latest.messageType == TYPE_CONFIDENTIAL_PLACEHOLDER || latest.messageMode == MODE_CONFIDENTIAL -> strings.confidential
        latest.hasForwardContext -> strings.chatHistory
        latest.hasSharedContact -> strings.contactCard
        // An empty text counts as no text, so an attachment message with "" falls to the
        // attachment label below.
        !latest.messageText.isNullOrEmpty() -> latest.messageText
        latest.attachmentContentType != null -> strings.attachment(latest.attachmentContentType)
        else -> latest.messageText
    }
}
