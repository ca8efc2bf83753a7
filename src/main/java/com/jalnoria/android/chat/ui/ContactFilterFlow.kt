/*
 * Filters a flow of id lists down to the lists that contain this fragment's contact.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContactFilterFlow(
    private val upstream: Flow<List<String>>,
    private val fragment: SingleChatSettingFragment,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // ContactFilterCollector reads the contact id again for each emitted list rather than
        // capturing it once.
        upstream.collect(ContactFilterCollector(collector, fragment))
    }
}
