/*
 * One emoji added to or removed from a message, and the place the action came from.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.message.ChatMessage

data class EmojiReactionEvent(
    val message: ChatMessage,
    val emoji: String,
    val remove: Boolean,
    val emojiOriginTimeStamp: Long,
    val actionFrom: EmojiReactionFrom
)
