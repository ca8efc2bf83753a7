/*
 * Wraps the fragment's copy user id handler as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class HandleCopyUserId(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.handleCopyUserId()
    }
}
