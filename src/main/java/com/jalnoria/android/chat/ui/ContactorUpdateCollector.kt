/*
 * Refreshes cached contactors whenever the flow emits a list of changed ids. On the IO dispatcher
 * it keeps only ids already in the view model's contactor cache, removes those entries, reloads
 * them and then signals the view model's refresh flow.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ContactorUpdateCollector(private val viewModel: ChatMessageViewModel) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        withContext(Dispatchers.IO) {
            // Only refresh contactors that are currently cached
            val cachedIds = viewModel.contactorCache.getCachedIds()
            // toSet drops duplicate ids: for example [a, a, c] with only a cached gives {a}.
            val idsToRefresh = value.filter { it in cachedIds }.toSet()
            if (idsToRefresh.isEmpty()) return@withContext

            // Drop the stale entries, then load them again
            viewModel.contactorCache.remove(idsToRefresh)
            // A group id is passed only when forWhat is For.Group; otherwise it is null.
            viewModel.contactorCache.loadContactors(idsToRefresh, (viewModel.forWhat as? For.Group)?.id)

            // This runs only after the remove and load calls have returned.
            viewModel._contactorCacheRefreshed.emit(Unit)
            L.d { "[MessageContactsCache] refreshed=${idsToRefresh.size}" }
        }
    }
}
