/*
 * Copies a message's text, by default its message as a string, and sends a copy notice only when
 * copying succeeds.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.message.TextChatMessage

internal suspend fun ChatMessageListFragment.copyMessageAndNotify(message: TextChatMessage, text: String? = message.message?.toString()) {
    if (messageActionHelper.copyMessageContent(message, text)) {
        chatViewModel.sendCopyNotice(listOf(message))
    }
}
