/*
 * Holds the GIF panel's state in a StateFlow and emits one-shot effects through a buffered
 * channel; dispatch drives both. The paged tabs share one loading job and the nextOffset cursor,
 * which loadPage resets on a tab change and advances after each page. Search runs in its own job
 * and fills the separate searchItems, so it leaves the tab grid alone. Picking a GIF resolves it
 * to a sendable Uri in a coroutine and emits SendGif or ShowError; favouriting only emits an
 * effect for the host to act on.
 */
package com.jalnoria.android.chat.gif

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The inline GIF panel: pages of the selected tab, picking a GIF to send, favouriting one. */
@HiltViewModel
class GifPanelViewModel @Inject constructor(
    private val gifRepository: GifRepository,
    private val gifSendUseCase: GifSendUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow(GifPanelContract.State())
    val state: StateFlow<GifPanelContract.State> = _state
    /**
     * receiveAsFlow hands each effect to a single collector, and the buffer lets send go through
     * while no one is collecting, up to its capacity.
     */
    private val effects = Channel<GifPanelContract.Effect>(Channel.BUFFERED)
    val effect = effects.receiveAsFlow()

    /**
     * Offset of the next page to request; null means the last page was reached, which stops
     * LoadNextPage.
     */
    private var nextOffset: Int? = 0
    private var loading: Job? = null
    private var searching: Job? = null

    /**
     * The default tab is TRENDING, so the first trending page starts loading as soon as the model
     * is created.
     */
    init {
        loadPage(reset = true)
    }

    fun dispatch(intent: GifPanelContract.Intent) {
        when (intent) {
            is GifPanelContract.Intent.SelectTab -> if (intent.tab != _state.value.currentTab) {
                _state.update { it.copy(currentTab = intent.tab) }
                loadPage(reset = true)
            }
            // Ignored while a page is loading or after the last page, so repeated scroll-end calls
            // give one request each.
            GifPanelContract.Intent.LoadNextPage -> if (loading?.isActive != true && nextOffset != null) loadPage(reset = false)
            is GifPanelContract.Intent.Search -> search(intent.query.trim())
            is GifPanelContract.Intent.PickGif -> viewModelScope.launch {
                val item = intent.item
                val effect = try {
                    GifPanelContract.Effect.SendGif(gifSendUseCase.resolveSendable(GifSendInput.FromUrl(item.url, item.width, item.height)))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    L.w { "[GifPanel] pick failed: $e" }
                    GifPanelContract.Effect.ShowError
                }
                effects.send(effect)
            }
            is GifPanelContract.Intent.FavoriteGif -> viewModelScope.launch {
                effects.send(GifPanelContract.Effect.FavoriteRemote(intent.item.id, intent.item.webpUrl, intent.item.width, intent.item.height))
            }
        }
    }

    /** The search dialog's first page for [query]; a blank query clears it. */
    private fun search(query: String) {
        // Each new query cancels the previous request, so results for an older query cannot
        // overwrite a newer one.
        searching?.cancel()
        // Clearing before the request means the grid shows nothing, rather than stale results,
        // while the new query runs.
        _state.update { it.copy(searchQuery = query, searchItems = emptyList(), searchEmpty = false) }
        if (query.isEmpty()) return
        searching = viewModelScope.launch {
            try {
                val page = gifRepository.search(query, 0)
                _state.update { it.copy(searchItems = page.items, searchEmpty = page.items.isEmpty()) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[GifPanel] search failed: $e" }
                effects.send(GifPanelContract.Effect.ShowError)
            }
        }
    }

    /** Loads the first page of the current tab ([reset]) or the next one; favourites load elsewhere. */
    private fun loadPage(reset: Boolean) {
        val tab = _state.value.currentTab
        // These tabs are not paged here; returning before the cancel and the reset leaves the
        // current load and the items untouched.
        if (tab == GifPanelContract.GifTab.FAVORITES || tab == GifPanelContract.GifTab.SEARCH) return
        loading?.cancel()
        if (reset) {
            nextOffset = 0
            _state.update { it.copy(items = emptyList(), emptyResult = false) }
        }
        // Only the non-reset path can find nextOffset null here, at the end of the list.
        val offset = nextOffset ?: return
        _state.update { it.copy(isLoading = true, loadError = false) }
        loading = viewModelScope.launch {
            try {
                val page = when (tab) {
                    GifPanelContract.GifTab.MOOD_HAPPY -> gifRepository.search("happy", offset)
                    GifPanelContract.GifTab.MOOD_SAD -> gifRepository.search("sad", offset)
                    else -> gifRepository.trending(offset)
                }
                // For example, a first page requested at offset 0 that the repository answers with
                // nextOffset 30 makes the next LoadNextPage ask for offset 30.
                nextOffset = page.nextOffset
                // emptyResult reads the list before this page is appended, so it turns true only
                // when the tab had nothing and this page is empty too.
                _state.update { it.copy(items = it.items + page.items, emptyResult = it.items.isEmpty() && page.items.isEmpty(), isLoading = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[GifPanel] load $tab failed: $e" }
                // Items already loaded are kept; only the flags change.
                _state.update { it.copy(isLoading = false, loadError = true) }
            }
        }
    }
}
