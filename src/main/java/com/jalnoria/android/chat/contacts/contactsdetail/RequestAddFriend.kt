/*
 * Wraps the fragment's add friend request as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class RequestAddFriend(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.requestAddFriend()
    }
}
