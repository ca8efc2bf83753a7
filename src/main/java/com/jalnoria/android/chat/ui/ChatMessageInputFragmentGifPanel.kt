package com.jalnoria.android.chat.ui

import android.net.Uri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.chat.gif.GifSearchDialogFragment
import com.jalnoria.android.chat.gif.compose.GifInlinePanel
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The GIF panel under the composer: the GIF button shows or hides it (its pages load the first
 * time it shows); a GIF picked there, in its search or among the favourites is sent.
 */
internal fun ChatMessageInputFragment.bindGifPanel() {
    var started = false
    binding.buttonGif.setOnClickListener {
        val show = !binding.gifPanelCompose.isVisible
        binding.gifPanelCompose.isVisible = show
        if (!show || started) return@setOnClickListener
        started = true
        binding.gifPanelCompose.setContent {
            JalnoriaTheme(ownsWindow = false) {
                GifInlinePanel(
                    gifPanelViewModel,
                    favoriteViewModel,
                    onOpenSearch = { GifSearchDialogFragment().show(childFragmentManager, GIF_SEARCH_TAG) },
                    onPickFavorite = { item -> viewLifecycleOwner.lifecycleScope.launch { FavoritePickSendCoroutine(item, this@bindGifPanel)() } },
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { collectGifPanelEffects() }
    }
}

/** Sends the GIF at [uri] as a GIF attachment and closes the panel; the text typed so far stays. */
fun ChatMessageInputFragment.onGifPicked(uri: Uri) {
    viewLifecycleOwner.lifecycleScope.launch {
        val path = if (uri.scheme == "file") uri.path else withContext(Dispatchers.IO) { runCatching { FileUtil.copyUriToFile(uri).tempFile.path }.getOrNull() }
        if (path == null) return@launch
        val timeStamp = System.currentTimeMillis()
        val gif = ChatMessageInputFragment.AttachmentInfo(path, File(path).name, "image/gif", isGif = true)
        sendTextPush(gif, timeStamp.toString(), chatViewModel.forWhat, timeStamp, null, emptyList(), Ref.ObjectRef(), false)
        binding.gifPanelCompose.isVisible = false
    }
}

private const val GIF_SEARCH_TAG = "gif_search"
