/*
 * Resolves a contact's display name, without remark, from the stored contact looked up by id. If
 * the contact is missing or the lookup throws, it logs a warning or error and returns the id
 * formatted by formatBase58Id instead.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.messageserialization.db.store.getDisplayNameWithoutRemarkForUI

private suspend fun ChatMessageInputFragment.resolveDisplayName(contact: ChatsContact): String {
    try {
        val contactor = ContactorUtil.getContactWithID(requireContext(), contact.id)
        if (contactor.isPresent) {
            return contactor.get().getDisplayNameWithoutRemarkForUI()
        }
        L.w { "Contact not found in database, using fallback: ${contact.id}" }
    } catch (e: Exception) {
        L.e { "Failed to query contact, using fallback: ${e.message}" }
    }
    return contact.id.formatBase58Id()
}
