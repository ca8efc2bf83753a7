/*
 * Turns list events into callbacks carrying the ids of the messages on screen and a reason. First
 * render and scroll idle report every time. A list commit reports only when it brings an id that
 * the previous commit lacked. The visible range runs from the first fully visible row to the last
 * partly visible row. A range with no ids sends no callback.
 */
package com.jalnoria.android.chat.translate.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.translate.VisibleReason
import com.jalnoria.android.chat.ui.ChatMessageAdapter

class ChatTranslateListBinder(
    private val recyclerView: RecyclerView,
    private val adapter: ChatMessageAdapter,
    private val onVisibleRange: (messageIds: List<String>, reason: VisibleReason) -> Unit,
) {
    private var lastCommittedIds: Set<String> = emptySet()

    fun onFirstRender() {
        report(VisibleReason.FIRST_SCREEN)
    }

    fun onScrollIdle() {
        report(VisibleReason.SCROLL_IDLE)
    }

    fun onListCommitted() {
        val currentIds = adapter.currentList.mapTo(HashSet()) { it.id }
        // Only report when the committed list contains ids not seen in the previous commit
        val changed = currentIds.any { it !in lastCommittedIds }
        // The set is replaced even when nothing is new, so removals are tracked: a list {a,b} then
        // {a} reports nothing, and a later {a,b} reports because b is new again.
        lastCommittedIds = currentIds
        if (changed) {
            report(VisibleReason.WINDOW_CHANGED)
        }
    }

    private fun report(reason: VisibleReason) {
        val visibleIds = visibleIds()
        if (visibleIds.isNotEmpty()) {
            onVisibleRange(visibleIds, reason)
        }
    }

    private fun visibleIds(): List<String> {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return emptyList()
        // The start uses completely visible while the end uses merely visible, so a row clipped at
        // the top is skipped and one clipped at the bottom is included; a single row taller than
        // the viewport yields NO_POSITION here and nothing is reported.
        val first = lm.findFirstCompletelyVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION || last < first) return emptyList()
        val currentList = adapter.currentList
        // getOrNull drops positions past the end of currentList, which can happen when the layout
        // still shows rows the adapter list no longer has.
        return (first..last).mapNotNull { position ->
            currentList.getOrNull(position)?.id
        }
    }
}
