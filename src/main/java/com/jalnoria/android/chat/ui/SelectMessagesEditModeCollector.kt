/*
 * Applies each selection state to the adapter and to back handling. On entering edit mode, it
 * keeps the list pinned to the bottom if it already was there. wasInEditMode is a mutable box from
 * the caller, so the previous mode survives between emissions and only the transition triggers the
 * scroll.
 */
package com.jalnoria.android.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalnoria.android.base.ui.noSmoothScrollToBottom
import com.jalnoria.android.chat.compose.SelectMessageState

import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

internal class SelectMessagesEditModeCollector(
    private val fragment: ChatMessageListFragment,
    private val wasInEditMode: Ref.BooleanRef,
) : FlowCollector<SelectMessageState> {

    override suspend fun emit(state: SelectMessageState) {
        fragment.chatMessageAdapter.updateSelectionState(state)
        fragment.refreshBackEnabled()
        // This acts only on the false-to-true transition into edit mode, not on every emission
        // while in it.
        if (state.editModel && !wasInEditMode.element) {
            val lm = fragment.binding.recyclerViewMessage.layoutManager as? LinearLayoutManager
            if (lm != null && fragment.isAtBottom(lm)) {
                // The scroll is posted so it runs after the layout change caused by entering edit
                // mode. The fragment may be detached by then, hence the check.
                fragment.binding.recyclerViewMessage.post {
                    if (fragment.isAdded && fragment.view != null) {
                        fragment.binding.recyclerViewMessage.noSmoothScrollToBottom()
                    }
                }
            }
        }
        // This is stored after the check, so the next emission compares against this state.
        wasInEditMode.element = state.editModel
    }
}
