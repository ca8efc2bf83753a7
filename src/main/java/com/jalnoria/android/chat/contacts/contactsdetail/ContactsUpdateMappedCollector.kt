package com.jalnoria.android.chat.contacts.contactsdetail

import kotlinx.coroutines.flow.FlowCollector

class ContactsUpdateMappedCollector(
    private val collector: FlowCollector<Boolean>,
    private val fragment: ContactDetailFragment
) : FlowCollector<Set<String>> {
    // Emits whether the updated contact ids include the contact shown by the fragment.
    override suspend fun emit(value: Set<String>) {
        // The id is re-read for every set, so later sets use the current id; empty sets emit
        // false.
        return collector.emit(fragment.getContactId() in value)
    }
}
