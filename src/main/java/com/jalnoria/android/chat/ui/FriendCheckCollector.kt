/*
 * Refreshes the chat input's view when an emitted id list contains the current conversation's id.
 * Emissions are skipped while the fragment is detached or has no view.
 */
package com.jalnoria.android.chat.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class FriendCheckCollector(
    private val fragment: ChatMessageInputFragment,
    private val view: View?
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        if (!fragment.isAdded || view == null) return
        if (value.contains(fragment.chatViewModel.forWhat.id)) {
            fragment.updateViewByFriendCheck()
        }
    }
}
