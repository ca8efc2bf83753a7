/*
 * Wraps the fragment's edit click handler as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class HandleEditClick(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.handleEditClick()
    }
}
