/*
 * Waits the given delay, then opens the message action popup anchored on the row's content
 * container.
 */
package com.jalnoria.android.chat.ui

import android.view.View
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import kotlinx.coroutines.delay

internal suspend fun ChatMessageListFragment.showLongClickPopupAfterDelay(delayMillis: Long, rootView: View, data: ChatMessage) {
    delay(delayMillis)
    // The row may have been detached during the delay, so stop there.
    if (!rootView.isAttachedToWindow) return
    val contentContainer = rootView.findViewById<View>(R.id.contentContainer) ?: return
    showNewMessageActionPopup(data as TextChatMessage, contentContainer)
}
