/*
 * Wraps the fragment's original avatar click handler as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class HandleOriginalAvatarClick(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.handleOriginalAvatarClick()
    }
}
