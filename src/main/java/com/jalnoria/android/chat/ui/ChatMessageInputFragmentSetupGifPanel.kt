/*
 * Routes each GIF panel effect. A picked GIF goes to onGifPicked. An error logs a warning and
 * shows a toast. A remote favorite is sent to favoriteViewModel as a FromRemote source, built from
 * the GIF's id, preview URL and size.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.gif.GifPanelContract
import com.jalnoria.android.chat.gif.favorite.FavoriteContract
import com.jalnoria.android.chat.gif.favorite.FavoriteSource

suspend fun ChatMessageInputFragment.collectGifPanelEffects() {
    // collect suspends the caller until the flow ends or the coroutine is cancelled, so code after
    // this call waits until then.
    gifPanelViewModel.effect.collect { effect ->
        when (effect) {
            is GifPanelContract.Effect.SendGif -> onGifPicked(effect.uri)
            is GifPanelContract.Effect.ShowError -> {
                L.w { "[ChatMessageInputFragment] gif inline effect error" }
                ToastUtil.show(R.string.gif_load_failed)
            }
            is GifPanelContract.Effect.FavoriteRemote -> {
                favoriteViewModel.dispatch(
                    FavoriteContract.Intent.Favorite(
                        FavoriteSource.FromRemote(
                            effect.giphyId,
                            effect.previewUrl,
                            effect.width,
                            effect.height,
                        )
                    )
                )
            }
        }
    }
}
