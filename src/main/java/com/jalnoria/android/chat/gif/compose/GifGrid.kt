/*
 * Shows GIF items in a two-column staggered grid, or a centered spinner, failure text or no-result
 * text, depending on the flags passed in. A derived state watches the grid's visible items, and an
 * effect asks for the next page when the user scrolls near the end. Long-pressing a cell stores
 * that item's id and press position in shared state. A favorite menu drawn over the grid reads
 * that state and resolves the id against the current list when tapped.
 */
package com.jalnoria.android.chat.gif.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.gif.GifUiItem

/**
 * GIF 网格（瀑布流双列）。支持滚动到接近底部时自动加载下一页、加载中 / 空态 / 错误提示、长按弹出
 * 收藏菜单。
 */
@Composable
fun GifGrid(
    items: List<GifUiItem>,
    emptyResult: Boolean,
    onPick: (GifUiItem) -> Unit,
    onLoadNextPage: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    isLoading: Boolean = false,
    loadError: Boolean = false,
    onAddToFavorite: (GifUiItem) -> Unit = {},
) {
    val gridState = rememberLazyStaggeredGridState()
    // derivedStateOf only notifies readers when the boolean result changes, not on every scroll
    // frame. With 20 items the threshold is 16, so the flag becomes true once index 16 is visible.
    // A list of 3 or fewer items is always true, and an empty list is always false.
    val shouldLoadMore = remember {
        derivedStateOf {
            val layout = gridState.layoutInfo
            val lastVisibleIndex = layout.visibleItemsInfo.lastOrNull()?.index ?: -1
            // 距离末尾 4 项以内即触发加载下一页
            layout.totalItemsCount > 0 && lastVisibleIndex >= layout.totalItemsCount - 4
        }
    }

    // Keyed on the boolean, so onLoadNextPage runs once each time the flag turns true. It runs
    // again only after the flag goes false and back.
    LaunchedEffect(shouldLoadMore.value) {
        if (shouldLoadMore.value) onLoadNextPage()
    }

    // Null means the menu is hidden. Storing the id rather than the item means the tap handler
    // looks it up in whatever list is current then.
    val menuTargetId = remember { mutableStateOf<String?>(null) }
    val menuOffset = remember { mutableStateOf(Offset.Zero) }
    // Updated on every layout pass so window positions can be mapped into this Box's coordinate
    // space.
    var rootCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned { rootCoordinates = it },
        contentAlignment = Alignment.Center
    ) {
        when {
            // The spinner and error text replace the grid only while items is empty, so a failed
            // or pending later page keeps the loaded cells visible. emptyResult wins over the grid
            // regardless of items.
            isLoading && items.isEmpty() -> CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = JalnoriaTheme.colors.textTertiary
            )

            loadError && items.isEmpty() -> Text(
                text = stringResource(R.string.gif_load_failed),
                color = JalnoriaTheme.colors.textTertiary,
                style = JalnoriaTheme.typography.bodyMedium
            )

            emptyResult -> Text(
                text = stringResource(R.string.gif_no_result),
                color = JalnoriaTheme.colors.textTertiary,
                style = JalnoriaTheme.typography.bodyMedium
            )

            else -> LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = contentPadding,
                verticalItemSpacing = 8.dp,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Ids are used as lazy keys and must be unique within the list.
                items(items.size, key = { items[it].id }) { index ->
                    val item = items[index]
                    // If the Box has not been positioned yet, the raw window position is used
                    // unchanged.
                    GifCell(
                        item = item,
                        onClick = { onPick(item) },
                        onLongClick = { positionInWindow ->
                            menuTargetId.value = item.id
                            menuOffset.value = rootCoordinates?.windowToLocal(positionInWindow)
                                ?: positionInWindow
                        },
                    )
                }
            }
        }

        // Placed after the grid inside the Box so it draws on top. If the target id is no longer
        // in items, firstOrNull yields null and nothing is added.
        GifFavoriteMenu(
            visible = menuTargetId.value != null,
            position = menuOffset.value,
            rootSize = rootCoordinates?.size ?: IntSize.Zero,
            onDismiss = { menuTargetId.value = null },
            iconRes = R.drawable.chat_ic_gif_tab_favorites,
            labelRes = R.string.gif_favorites_add_full,
            onClick = {
                items.firstOrNull { it.id == menuTargetId.value }?.let(onAddToFavorite)
            },
        )
    }
}
