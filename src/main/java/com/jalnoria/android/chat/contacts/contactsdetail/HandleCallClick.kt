/*
 * Wraps the fragment's call click handler as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class HandleCallClick(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.handleCallClick()
    }
}
