/*
 * Opens the chat selection and send dialog for each emitted forward request, copying the request's
 * content, contexts, source, author ids, count and mode fields into it.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ForwardShowCollector(
    private val fragment: ChatMessageInputFragment,
) : FlowCollector<ForwardContextData> {
    override suspend fun emit(value: ForwardContextData) {
        // requireActivity throws if the fragment is detached when a value arrives.
        fragment.selectChatsUtils.showChatSelectAndSendDialog(
            fragment.requireActivity(),
            value.content,
            null,
            null,
            value.forwardContexts,
            value.scene,
            value.sourceConversation,
            value.sourceAuthorIds,
            value.messageCount,
            value.combinedForwardMode,
            value.carriesForeignContent,
        )
    }
}
