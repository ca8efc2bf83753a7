/*
 * Wraps the fragment's avatar click handler as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class HandleAvatarClick(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.handleAvatarClick()
    }
}
