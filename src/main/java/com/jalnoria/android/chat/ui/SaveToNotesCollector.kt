/*
 * Saves each emitted forward request to notes, passing its content, contexts, source, author ids,
 * count and mode fields along with the fragment's saveWait.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

internal class SaveToNotesCollector(
    private val fragment: ChatMessageInputFragment,
) : FlowCollector<ForwardContextData> {
    override suspend fun emit(value: ForwardContextData) {
        // requireActivity throws if the fragment is detached when a value arrives.
        fragment.selectChatsUtils.saveToNotes(
            fragment.requireActivity(),
            value.content,
            value.forwardContexts,
            value.sourceConversation,
            value.sourceAuthorIds,
            value.messageCount,
            value.combinedForwardMode,
            value.carriesForeignContent,
            fragment.saveWait,
        )
    }
}
