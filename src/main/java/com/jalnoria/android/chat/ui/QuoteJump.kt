/*
 * Asks the view model to jump to the quoted message by its id and shows a not-found toast when the
 * jump reports failure.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import jalnoria.android.messageserialization.model.Quote

internal suspend fun ChatMessageListFragment.jumpToQuotedMessage(quote: Quote) {
    if (!chatViewModel.jumpToMessage(quote.id)) {
        ToastUtil.show(getString(R.string.chat_original_message_not_found))
    }
}
