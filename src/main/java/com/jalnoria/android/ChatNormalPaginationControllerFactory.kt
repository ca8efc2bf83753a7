/*
 * Hilt implements this: callers pass the room and a message window source for each controller, and
 * the graph fills the remaining constructor parameters of ChatNormalPaginationController.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.ChatNormalPaginationController
import com.jalnoria.android.chat.pagination.ChatMessageWindowSource
import dagger.assisted.AssistedFactory
import jalnoria.android.messageserialization.For

@AssistedFactory
interface ChatNormalPaginationControllerFactory {
    fun create(roomId: For, messageWindowSource: ChatMessageWindowSource): ChatNormalPaginationController
}
