/*
 * Wraps the fragment's navigate to chat call as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class NavigateToChat(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.navigateToChat()
    }
}
