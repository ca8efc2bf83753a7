/*
 * Shows one GIF item as a tappable cell: a Glide-loaded image inside a classic ImageView, hosted
 * in Compose and sized to the item's aspect ratio. Taps go to onClick, and long presses go to
 * onLongClick. Layout coordinates saved on each positioning pass convert the press point when the
 * long press fires.
 */
package com.jalnoria.android.chat.gif.compose

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.gif.GifUiItem

@Composable
fun GifCell(
    item: GifUiItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (Offset) -> Unit = {},
) {
    // Used as a pointerInput key, so gesture detection restarts when the cell shows a different
    // item id.
    val pointerId = item.id

    // Stays null until the first layout pass, so an early long press reports the raw local offset.
    var coordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
    val pointerInputEventHandler =
        remember(onClick, onLongClick) {
            PointerInputEventHandler {
                detectTapGestures(
                    // Long-press position is reported in window coordinates once the layout is known
                    onLongPress = { offset: Offset ->
                        onLongClick(coordinates?.localToWindow(offset) ?: offset)
                    },
                    onTap = { onClick() },
                )
            }
        }

    // The update lambda is remembered per item, so Glide reloads only when the item changes;
    // clearing first cancels any earlier request on the same view.
    AndroidView(
        factory = { ctx ->
            AppCompatImageView(ctx).apply {
                // Fills the aspect-ratio box and crops any overflow instead of letterboxing.
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        update = remember(item) {
            { iv: AppCompatImageView ->
                Glide.with(iv).clear(iv)
                Glide.with(iv)
                    .load(item.webpUrl)
                    .into(iv)
            }
        },
        modifier =
            modifier
                .aspectRatio(item.aspectRatio)
                .background(JalnoriaTheme.colors.backgroundTertiary)
                .onGloballyPositioned { coordinates = it }
                .pointerInput(pointerId, pointerInputEventHandler),
    )
}
