/*
 * Builds a conversation's backwards pagination over the WCDB message table.
 */
package com.jalnoria.android.chat

import com.jalnoria.android.ChatNormalPaginationControllerFactory
import com.jalnoria.android.chat.pagination.WcdbMessageWindowSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import jalnoria.android.messageserialization.For
import org.jalnoria.app.database.WCDB

/** The pagination of one conversation's message list, over the message table. */
class ChatPaginationController @AssistedInject constructor(
    @Assisted roomId: For,
    wcdb: WCDB,
    chatNormalPaginationControllerFactory: ChatNormalPaginationControllerFactory,
) {
    /**
     * Created once with this controller; the room id and a new WcdbMessageWindowSource are passed
     * to the factory as its assisted arguments.
     */
    val normal: ChatNormalPaginationController = chatNormalPaginationControllerFactory.create(roomId, WcdbMessageWindowSource(wcdb))
}
