/*
 * Turns a flow of changed contact id sets into a Boolean flow by wrapping each downstream
 * collector in ContactsUpdateMappedCollector bound to the fragment.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContactsUpdateMappedFlow(
    private val flow: Flow<Set<String>>,
    private val fragment: ContactDetailFragment
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ContactsUpdateMappedCollector(collector, fragment))
    }
}
