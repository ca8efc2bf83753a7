/*
 * Passes contactId and encrypted straight to ContactorUtil.updateRemark, with no validation or
 * change.
 */
package com.jalnoria.android.chat.contacts.contactsdetail.mvi

import com.jalnoria.android.chat.contacts.data.ContactorUtil

internal fun updateRemarkInternal(contactId: String, encrypted: String) {
    ContactorUtil.updateRemark(contactId, encrypted)
}
