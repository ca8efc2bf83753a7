package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

// Maps each id set to whether it includes this fragment's contact.
internal class ContactMapCollector(
    private val downstream: FlowCollector<Boolean>,
    private val fragment: SingleChatSettingFragment,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // One Boolean per upstream set, false for an empty set; repeated values are not
        // deduplicated.
        downstream.emit(value.contains(fragment.contactId))
    }
}
