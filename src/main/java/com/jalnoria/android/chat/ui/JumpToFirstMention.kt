/*
 * Asks the chat view model to jump to the message with the given id, and shows a toast when it
 * cannot.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R

internal suspend fun ChatMessageListFragment.jumpToFirstMention(firstMentionId: Long) {
    // A false result from jumpToMessage is the only case that shows the toast.
    if (chatViewModel.jumpToMessage(firstMentionId).not()) {
        ToastUtil.show(getString(R.string.chat_original_message_not_found))
    }
}
