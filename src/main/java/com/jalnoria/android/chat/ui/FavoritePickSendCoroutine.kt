package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.gif.GifSendInput
import com.jalnoria.android.chat.gif.favorite.FavoriteGifUiItem
import com.jalnoria.android.chat.gif.favorite.PendingSource
import com.jalnoria.android.chat.gif.favorite.resolveMessageUri
import kotlin.coroutines.cancellation.CancellationException

// Resolve the tapped favorite to a send input per storage source,
// then hand the sendable Uri to onGifPicked.

internal class FavoritePickSendCoroutine(
    private val item: FavoriteGifUiItem,
    private val fragment: ChatMessageInputFragment,
) {
    suspend operator fun invoke() {
        try {
            // A null input has already been logged and toasted inside resolveInput, so return
            // quietly to avoid showing a second toast.
            val input = resolveInput() ?: return
            // Turn the input into a sendable Uri before handing it to the picker.
            val uri = fragment.gifSendUseCase.resolveSendable(input)
            fragment.onGifPicked(uri)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[ChatMessageInputFragment] favorite pick send failed: ${e.stackTraceToString()}" }
            ToastUtil.show(R.string.gif_favorites_failed)
        }
    }

    // Map the favorite's reference source to a send-pipeline input, or null (+ toast)
    // when the bytes can no longer be resolved.
    private suspend fun resolveInput(): GifSendInput? {
        val source = item.pendingSource
        // Remote: carry the preview URL together with the item's width/height.
        if (source is PendingSource.Remote) {
            return GifSendInput.FromUrl(
                source.previewUrl,
                item.width,
                item.height,
            )
        }
        // Message and None both yield a local Uri; null means the bytes can no longer be found.
        val uri = when (source) {
            is PendingSource.Message -> resolveMessageUri(source)
            // Already handled above (early return); unreachable here, keeps the when exhaustive.
            is PendingSource.Remote -> null
            PendingSource.None -> fragment.favoriteViewModel.resolveGif(item.fileHash)
        }
        if (uri == null) {
            // The log names the message id for message sources and the file hash otherwise, so
            // each failure path can be traced.
            if (source is PendingSource.Message) {
                L.w { "[ChatMessageInputFragment] favorite pick: message bytes gone msgId=${source.messageId}" }
            } else {
                L.w { "[ChatMessageInputFragment] favorite pick: resolve failed hash=${item.fileHash}" }
            }
            ToastUtil.show(R.string.gif_favorites_failed)
            return null
        }
        // The resolved Uri becomes a fixed input, sized by the item's width/height.
        return GifSendInput.FromFavorite(uri.toString(), item.width, item.height)
    }
}
