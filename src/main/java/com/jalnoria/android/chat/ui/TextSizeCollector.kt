/*
 * Resizes the input view per emitted text size: 1 passes true, anything else false.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

internal class TextSizeCollector(
    private val fragment: ChatMessageInputFragment,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.updateInputViewSize(value == 1)
    }
}
