/*
 * Wraps the fragment's share contact call as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class ShareContact(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.shareContact()
    }
}
