/*
 * Hilt implements this, building a ChatPaginationController for the given room id with its other
 * dependencies taken from the graph.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.ChatPaginationController
import dagger.assisted.AssistedFactory
import jalnoria.android.messageserialization.For

@AssistedFactory
interface ChatPaginationControllerFactory {
    fun create(roomId: For): ChatPaginationController
}
