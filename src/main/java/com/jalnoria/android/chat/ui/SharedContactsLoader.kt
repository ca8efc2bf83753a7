/*
 * Reads a stored message's shared contacts and forward context into one pair. A second variant
 * keeps the forward context only when it actually holds forwards.
 */
package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.SharedContact
import org.jalnoria.app.database.forwardContext
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.sharedContacts

internal object SharedContactsLoader {
    /**
     * For example, when the forwards list is null or empty, loadForwardData pairs the contacts
     * with null, while this method still returns the context.
     */
    fun load(message: MessageModel): Pair<List<SharedContact>, ForwardContext> {
        return Pair(sharedContacts(message), forwardContext(message))
    }
}

/** The shared contacts of [message], and its forwards when it carries any. */
internal fun loadForwardData(message: MessageModel): Pair<List<SharedContact>, ForwardContext?> =
    SharedContactsLoader.load(message).let { (contacts, context) -> contacts to context.takeUnless { it.forwards.isNullOrEmpty() } }
