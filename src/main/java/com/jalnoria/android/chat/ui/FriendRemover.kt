/*
 * Deletes a contact's friend entry, then removes its chat room together with all its messages.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.wcdb

fun removeFriend(contactId: String, messageStore: DBMessageStore) {
    //删除好友
    wcdb.contactor.deleteObjects(DBContactorModel.id.eq(contactId))
    // This runs only after the contact row delete returns, so if that delete throws, the room and
    // messages stay untouched.
    messageStore.removeRoomAndMessages(contactId)
}
