package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.message.TextChatMessage

internal suspend fun ChatMessageListFragment.copyMessageAndNotify(message: TextChatMessage) {
    // The notice is sent only when the copy succeeded.
    if (messageActionHelper.copyMessageContent(message)) {
        chatViewModel.sendCopyNotice(listOf(message))
    }
}
