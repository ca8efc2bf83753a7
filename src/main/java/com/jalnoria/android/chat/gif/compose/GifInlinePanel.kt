/*
 * Renders an inline GIF panel: a tab bar above either a favorites list or a paged GIF grid. The
 * current tab comes from GifPanelViewModel state, which is collected with lifecycle awareness.
 * Favorites content is driven by a separate FavoriteViewModel, which is told to open favorites
 * whenever that tab becomes current. Grid actions go back to the panel view model as intents,
 * while search and favorite picks go to caller callbacks.
 */
package com.jalnoria.android.chat.gif.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnoria.android.chat.gif.GifPanelContract
import com.jalnoria.android.chat.gif.GifPanelViewModel
import com.jalnoria.android.chat.gif.favorite.FavoriteContract
import com.jalnoria.android.chat.gif.favorite.FavoriteGifUiItem
import com.jalnoria.android.chat.gif.favorite.FavoriteViewModel
import com.jalnoria.android.chat.gif.favorite.compose.FavoriteTabContent

@Composable
fun GifInlinePanel(
    viewModel: GifPanelViewModel,
    favoriteViewModel: FavoriteViewModel,
    onOpenSearch: () -> Unit,
    onPickFavorite: (FavoriteGifUiItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED, so the panel does not react to state
    // changes while it is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val isFavoritesTab = state.currentTab == GifPanelContract.GifTab.FAVORITES

    // Keyed on the boolean, so the effect reruns only when the panel switches into or out of
    // favorites, not on every state emission. It dispatches only on entry.
    LaunchedEffect(isFavoritesTab) {
        if (isFavoritesTab) {
            favoriteViewModel.dispatch(FavoriteContract.Intent.OpenFavorites)
        }
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        GifTabBar(
            selectedTab = state.currentTab,
            favoritesEnabled = state.favoritesEnabled,
            moodTabsEnabled = state.moodTabsEnabled,
            onTabClick = { tab ->
                if (tab == GifPanelContract.GifTab.SEARCH) {
                    // The search tab is never selected in the view model, so currentTab keeps its
                    // previous value and the panel content does not change.
                    onOpenSearch()
                } else {
                    viewModel.dispatch(GifPanelContract.Intent.SelectTab(tab))
                }
            },
        )
        Spacer(Modifier.height(10.dp))
        if (isFavoritesTab) {
            // weight(1f) gives the content all the column height left below the tab bar and
            // spacer.
            FavoriteTabContent(
                viewModel = favoriteViewModel,
                onPick = onPickFavorite,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            )
        } else {
            // Picking, paging and favoriting become panel intents. Loading and error state pass
            // through to the grid unchanged.
            GifGrid(
                items = state.items,
                emptyResult = state.emptyResult,
                onPick = { item -> viewModel.dispatch(GifPanelContract.Intent.PickGif(item)) },
                onLoadNextPage = { viewModel.dispatch(GifPanelContract.Intent.LoadNextPage) },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(bottom = 16.dp),
                isLoading = state.isLoading,
                loadError = state.loadError,
                onAddToFavorite = { item -> viewModel.dispatch(GifPanelContract.Intent.FavoriteGif(item)) },
            )
        }
    }
}
