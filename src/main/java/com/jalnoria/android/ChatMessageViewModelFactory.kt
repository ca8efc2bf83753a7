/*
 * Hilt implements this: callers pass the target and an optional jump timestamp, and the graph
 * fills ChatMessageViewModel's other constructor parameters.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.ui.ChatMessageViewModel

import dagger.assisted.AssistedFactory

import jalnoria.android.messageserialization.For

@AssistedFactory
interface ChatMessageViewModelFactory {
    fun create(forWhat: For, jumpMessageTimeStamp: Long?): ChatMessageViewModel
}
