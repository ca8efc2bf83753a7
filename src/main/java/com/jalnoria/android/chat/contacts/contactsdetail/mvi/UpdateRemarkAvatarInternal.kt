/*
 * Forwards contactId and encryptedValue unchanged to ContactorUtil.updateRemarkAvatar, with no
 * checks or transformation.
 */
package com.jalnoria.android.chat.contacts.contactsdetail.mvi

import com.jalnoria.android.chat.contacts.data.ContactorUtil

internal fun updateRemarkAvatarInternal(contactId: String, encryptedValue: String) {
    ContactorUtil.updateRemarkAvatar(contactId, encryptedValue)
}
