package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.For
import org.jalnoria.app.database.getContactorsFromAllTable
import org.jalnoria.app.database.getGroupMemberCount
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.wcdb

/**
 * Loads the senders, the group member count and the hydrated messages needed to assemble the UI data.
 */
internal suspend fun ChatMessageViewModel.loadAssembleDbInputs(
    senderIds: List<String>,
    toConvert: List<MessageModel>,
): AssembleDbInputs {
    val senders = wcdb.getContactorsFromAllTable(senderIds)
    // Only group chats query the member count. Every other chat type reports zero without touching
    // the database.
    val groupMemberCount = if (forWhat is For.Group) wcdb.getGroupMemberCount(forWhat.id) else 0
    val hydrated = messageHydrator.hydrate(toConvert)
    return AssembleDbInputs(senders, groupMemberCount, hydrated)
}
