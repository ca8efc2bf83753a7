/*
 * Turns a flow of id sets into a Boolean flow that tells whether each set includes this fragment's
 * contact.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContactMapFlow(
    private val upstream: Flow<Set<String>>,
    private val fragment: SingleChatSettingFragment,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // It emits once for every upstream set, so equal results that repeat are passed on again.
        upstream.collect(ContactMapCollector(collector, fragment))
    }
}
