package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.model.SharedContact
import jalnoria.android.messageserialization.model.SharedContactName
import jalnoria.android.messageserialization.model.SharedContactPhone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The display name is looked up on the IO dispatcher. The contact id goes in the phone field, and
 * sending follows the add; the text typed so far stays.
 */
internal suspend fun ChatMessageInputFragment.shareContact(contact: ChatsContact) {
    val name = withContext(Dispatchers.IO) {
        contact.displayNameFor()
    }
    sharedContacts.add(
        SharedContact(
            SharedContactName(null, null, null, null, null, name),
            mutableListOf(SharedContactPhone(contact.id, 3, null)),
            null,
            null,
            null,
            null,
        )
    )
    val timeStamp = System.currentTimeMillis()
    sendTextPush(null, timeStamp.toString(), chatViewModel.forWhat, timeStamp, null, emptyList(), Ref.ObjectRef(), false)
}
