/*
 * Wraps the fragment's perform close call as a no-argument function.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

internal class PerformClose(private val receiver: ContactDetailFragment) : () -> Unit {
    override fun invoke() {
        receiver.performClose()
    }
}
