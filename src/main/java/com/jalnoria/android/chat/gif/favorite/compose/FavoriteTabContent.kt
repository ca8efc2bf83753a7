/*
 * Renders the favorites tab from the view model's state, handing its favorites and empty result to
 * FavoriteGrid. Picks go to the caller's onPick. Unfavoriting dispatches an Unfavorite intent
 * keyed by fileHash, so removals come back through the view model's state rather than being
 * applied here.
 */
package com.jalnoria.android.chat.gif.favorite.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalnoria.android.chat.gif.favorite.FavoriteContract
import com.jalnoria.android.chat.gif.favorite.FavoriteGifUiItem
import com.jalnoria.android.chat.gif.favorite.FavoriteViewModel

/**
 * 收藏 tab 的 Compose 内容：网格占满 Column 的剩余高度，底部留 16dp 内边距。
 */
@Composable
fun FavoriteTabContent(
  viewModel: FavoriteViewModel,
  onPick: (FavoriteGifUiItem) -> Unit,
  modifier: Modifier = Modifier,
) {
  // Collection pauses while the lifecycle is below STARTED, so a stopped tab receives no state
  // updates.
  val state by viewModel.state.collectAsStateWithLifecycle()
  Column(modifier = modifier) {
    FavoriteGrid(
      items = state.favorites,
      emptyResult = state.emptyResult,
      onPick = onPick,
      onUnfavorite = { item -> viewModel.dispatch(FavoriteContract.Intent.Unfavorite(item.fileHash)) },
      resolveGif = viewModel::resolveGif,
      modifier = Modifier.fillMaxWidth().weight(1f),
      contentPadding = PaddingValues(bottom = 16.dp),
    )
  }
}
