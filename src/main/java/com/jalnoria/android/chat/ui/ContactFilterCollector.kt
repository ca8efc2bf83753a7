package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the id lists that include this fragment's contact.
internal class ContactFilterCollector(
    private val downstream: FlowCollector<List<String>>,
    private val fragment: SingleChatSettingFragment,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        // Lists without the contact are dropped, never passed on as empty; contactId is read on
        // each emission.
        if (value.contains(fragment.contactId)) {
            downstream.emit(value)
        }
    }
}
