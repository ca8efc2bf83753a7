package com.jalnoria.android.chat.gif

import android.net.Uri

/** The inline GIF panel: its tabs, what it shows, what the user does and what it asks of its host. */
object GifPanelContract {
    enum class GifTab { SEARCH, FAVORITES, TRENDING, MOOD_HAPPY, MOOD_SAD }

    data class State(
        val currentTab: GifTab = GifTab.TRENDING,
        val favoritesEnabled: Boolean = true,
        val moodTabsEnabled: Boolean = true,
        val items: List<GifUiItem> = emptyList(),
        /** The tab's list was read and holds nothing. */
        val emptyResult: Boolean = false,
        val isLoading: Boolean = false,
        val loadError: Boolean = false,
        /** What the search dialog found for [searchQuery]; [searchEmpty] when it found nothing. */
        val searchQuery: String = "",
        val searchItems: List<GifUiItem> = emptyList(),
        val searchEmpty: Boolean = false,
    )

    sealed interface Intent {
        data class SelectTab(val tab: GifTab) : Intent
        data object LoadNextPage : Intent
        data class Search(val query: String) : Intent
        data class PickGif(val item: GifUiItem) : Intent
        data class FavoriteGif(val item: GifUiItem) : Intent
    }

    sealed interface Effect {
        data class SendGif(val uri: Uri) : Effect
        data object ShowError : Effect
        data class FavoriteRemote(val giphyId: String, val previewUrl: String, val width: Int, val height: Int) : Effect
    }
}

/** One GIF of the GIF service as the grid shows it: [webpUrl] is its preview, [url] what is sent. */
data class GifUiItem(val id: String, val webpUrl: String, val url: String, val width: Int, val height: Int) {
    val aspectRatio: Float get() = if (width > 0 && height > 0) width.toFloat() / height else 1f
}
