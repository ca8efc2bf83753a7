/*
 * Passes a list downstream only when it contains the view model's current chat id, and drops every
 * other list.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

internal class E2eeHintListFilterCollector(
    private val downstream: FlowCollector<List<String>>,
    private val viewModel: ChatMessageViewModel,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        if (value.contains(viewModel.forWhat.id)) {
            downstream.emit(value)
        }
    }
}
