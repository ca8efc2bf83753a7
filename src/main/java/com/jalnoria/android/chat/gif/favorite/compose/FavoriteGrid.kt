package com.jalnoria.android.chat.gif.favorite.compose

import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.gif.compose.GifFavoriteMenu
import com.jalnoria.android.chat.gif.favorite.FavoriteGifUiItem
import com.jalnoria.android.chat.gif.favorite.PendingSource
import com.jalnoria.android.chat.gif.favorite.resolveMessageUri

/**
 * Two-column staggered grid for the user's favorite GIFs.
 *
 * Shows an empty-state text when [emptyResult] is set. A single tap on a
 * cell calls [onPick]; a long-press opens [GifFavoriteMenu] at the press
 * position, whose single item (Remove) calls [onUnfavorite].
 */
@Composable
fun FavoriteGrid(
    items: List<FavoriteGifUiItem>,
    emptyResult: Boolean,
    onPick: (FavoriteGifUiItem) -> Unit,
    onUnfavorite: (FavoriteGifUiItem) -> Unit,
    resolveGif: suspend (fileHash: String) -> Uri?,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(16.dp),
) {
    var menuFileHash by remember { mutableStateOf<String?>(null) }
    var menuTapWindow by remember { mutableStateOf(Offset.Zero) }
    // Refreshed on every layout pass so windowToLocal always reflects the Box's current position.
    var rootCoords by remember { mutableStateOf<LayoutCoordinates?>(null) }

    // Close the menu once its item is no longer in the list.
    LaunchedEffect(items, menuFileHash) {
        // The menu's Remove click only calls onUnfavorite and never clears menuFileHash itself.
        // This effect closes the menu once that item leaves items, and reruns whenever the list or
        // the anchor changes.
        val anchor = menuFileHash ?: return@LaunchedEffect
        if (items.none { it.fileHash == anchor }) {
            menuFileHash = null
        }
    }

    // No grid and no menu are composed while empty; the menu state stays remembered.
    if (emptyResult) {
        val emptyModifier = modifier.fillMaxSize()
        Box(modifier = emptyModifier, contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.gif_favorites_empty),
                color = JalnoriaTheme.colors.textTertiary,
                style = JalnoriaTheme.typography.bodyMedium,
            )
        }
        return
    }

    val rootModifier = modifier
        .fillMaxSize()
        .onGloballyPositioned { rootCoords = it }
    Box(
        modifier = rootModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding,
            verticalItemSpacing = 8.dp,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keys must be unique per fileHash: the lazy grid rejects duplicate keys, and the menu
            // finds its item by fileHash. Keying also keeps each cell's remembered Uri attached to
            // its item when the list reorders.
            items(
                items = items,
                key = { it.fileHash },
            ) { item ->
                FavoriteCell(
                    item = item,
                    resolveGif = resolveGif,
                    onClick = { onPick(item) },
                    onLongClick = { tapWindow ->
                        menuFileHash = item.fileHash
                        menuTapWindow = rootCoords?.windowToLocal(tapWindow) ?: tapWindow
                    },
                )
            }
        }

        // The menu sits over the grid inside the same Box, so the press position is converted from
        // window space into the Box's own space. Before the first layout the raw window offset and
        // a zero size are used.
        GifFavoriteMenu(
            visible = menuFileHash != null,
            position = menuTapWindow,
            rootSize = rootCoords?.size ?: IntSize.Zero,
            onDismiss = { menuFileHash = null },
            iconRes = R.drawable.chat_ic_gif_favorite_remove,
            labelRes = R.string.gif_favorites_remove,
            onClick = {
                items.find { it.fileHash == menuFileHash }?.let(onUnfavorite)
            },
        )
    }
}

/**
 * Single favorite cell. Renders a live preview (Glide) for whichever
 * source the item has:
 *
 * - `PendingSource.Remote`: pass `previewUrl` directly to Glide.
 * - `PendingSource.Message`: resolve a Uri via [resolveMessageUri] and
 *   Glide-load it.
 * - `PendingSource.None`: resolve a Uri via [resolveGif] and Glide-load it.
 *
 * Tap → [onClick]; long-press → [onLongClick] with the press position in
 * window coordinates. 50% opacity while [FavoriteGifUiItem.pending].
 */
@Composable
private fun FavoriteCell(
    item: FavoriteGifUiItem,
    resolveGif: suspend (fileHash: String) -> Uri?,
    onClick: () -> Unit,
    onLongClick: (tapPositionWithinWindow: Offset) -> Unit,
    modifier: Modifier = Modifier,
) {
    val pending = item.pending
    val source = item.pendingSource
    val fileHash = item.fileHash

    // Keyed on fileHash so a reused slot starts with no Uri instead of the previous item's.
    val animatedUri = remember(fileHash) { mutableStateOf<Uri?>(null) }
    val myRootCoords = remember { mutableStateOf<LayoutCoordinates?>(null) }

    // Resolution runs once per fileHash and pendingSource, so a later pendingSource change for the
    // same hash reruns it. Remote yields null because Glide
    // loads previewUrl directly.
    LaunchedEffect(item.fileHash, source) {
        // PendingSource is mutually exclusive — dispatch via `when` so
        // changes to the hierarchy force a handling decision here.
        animatedUri.value = when (source) {
            is PendingSource.Remote -> null
            is PendingSource.Message -> resolveMessageUri(source)
            // A null result leaves the cell showing only its background colour.
            PendingSource.None -> resolveGif(item.fileHash)
        }
    }

    // aspectRatio derives the cell height from the column width, which gives the staggered layout.
    // The ratio must be positive.
    val baseModifier = modifier
        .aspectRatio(item.aspectRatio)
        .alpha(if (pending) 0.5f else 1f)
        .background(JalnoriaTheme.colors.backgroundTertiary)
        .onGloballyPositioned { myRootCoords.value = it }
        .pointerInput(fileHash) {
            detectTapGestures(
                onTap = { onClick() },
                onLongPress = { localOffset ->
                    // Report the press in window coordinates; the grid maps it back to its own space.
                    val root = myRootCoords.value
                    val windowOffset = root?.localToWindow(localOffset) ?: localOffset
                    onLongClick(windowOffset)
                },
            )
        }

    AndroidView(
        factory = { ctx ->
            AppCompatImageView(ctx).apply {
                // CENTER_CROP fills the ratio-sized cell and crops any overflow.
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        update = { iv ->
            Glide.with(iv).clear(iv)
            when (source) {
                is PendingSource.Remote ->
                    Glide.with(iv).load(source.previewUrl).into(iv)
                else -> {
                    // Reading the state inside update makes AndroidView rerun update once
                    // resolution finishes.
                    val uri = animatedUri.value
                    if (uri != null) {
                        // The resolved Uri is loaded without Glide's disk cache.
                        Glide.with(iv)
                            .load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv)
                    }
                }
            }
        },
        modifier = baseModifier,
    )
}
