/*
 * Wraps the fragment's remove now request as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class RequestRemoveNow(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.requestRemoveNow()
    }
}
