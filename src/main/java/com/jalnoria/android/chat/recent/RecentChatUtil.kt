package com.jalnoria.android.chat.recent

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** A second tap on the selected chats tab: the chat list scrolls to its next unread conversation. */
object RecentChatUtil {
    private val _chatDoubleTab = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val chatDoubleTab: SharedFlow<Unit> = _chatDoubleTab.asSharedFlow()

    fun emitChatDoubleTab() {
        _chatDoubleTab.tryEmit(Unit)
    }
}
