/*
 * Wraps the fragment's common groups click handler as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class HandleCommonGroupsClick(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.handleCommonGroupsClick()
    }
}
