/*
 * Wraps the fragment's close click handler as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class HandleCloseClick(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.handleCloseClick()
    }
}
