/*
 * A flow collector that attaches speech-to-text results to the matching text message in the
 * adapter's list, then refreshes that row while keeping the list anchored to the bottom. Results
 * for unknown ids, for non-text messages, or while the fragment is detached are dropped.
 */
package com.jalnoria.android.chat.ui

import android.view.View

import com.jalnoria.android.chat.message.TextChatMessage

import jalnoria.android.messageserialization.model.SpeechToTextData

import kotlinx.coroutines.flow.FlowCollector

internal class SpeechToTextCollector(
    private val fragment: ChatMessageListFragment,
    private val view: View?
) : FlowCollector<Pair<String, SpeechToTextData>> {
    override suspend fun emit(value: Pair<String, SpeechToTextData>) {
        val messageId = value.first
        val data = value.second
        if (fragment.isAdded && view != null) {
            val list = fragment.chatMessageAdapter.currentList
            val item =
                list.find { it.id == messageId }
            if (item != null && item is TextChatMessage) {
                // The item in the current list is changed in place, so no new list is submitted
                // and the row has to be notified explicitly.
                item.speechToTextData = data
                val pos = fragment.chatMessageAdapter.currentList.indexOf(item)
                fragment.notifyItemChangedAndAnchorBottom(pos)
            }
        }
    }
}
