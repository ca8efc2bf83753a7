/*
 * Forwards a pair downstream only when its first element equals the view model's chat id, and
 * passes the Boolean through unchanged.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

internal class E2eeHintPairFilterCollector(
    private val downstream: FlowCollector<Pair<String, Boolean>>,
    private val viewModel: ChatMessageViewModel,
) : FlowCollector<Pair<String, Boolean>> {
    override suspend fun emit(value: Pair<String, Boolean>) {
        if (value.first == viewModel.forWhat.id) {
            downstream.emit(value)
        }
    }
}
