package com.jalnoria.android.chat.gif.favorite

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The favourites tab of the GIF panel: the encrypted list, favourite and unfavourite. */
@HiltViewModel
class FavoriteViewModel @Inject constructor(
    private val syncRepo: FavoriteSyncRepository,
    private val writeRepo: FavoriteWriteRepository,
    private val optimisticWriter: FavoriteOptimisticWriter,
    private val gifLoader: FavoriteGifLoader,
) : ViewModel() {
    private val loaded = MutableStateFlow(false)

    val state: StateFlow<FavoriteContract.State> =
        combine(syncRepo.records, optimisticWriter.pending, loaded) { records, pending, isLoaded ->
            FavoriteContract.State(
                favorites = records.map { record ->
                    FavoriteGifUiItem(
                        record.fileHash, record.width, record.height, record.fileHash in pending,
                        record.previewUrl?.let { PendingSource.Remote(it) } ?: PendingSource.None,
                    )
                },
                emptyResult = isLoaded && records.isEmpty(),
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, FavoriteContract.State())

    fun dispatch(intent: FavoriteContract.Intent) {
        viewModelScope.launch {
            try {
                when (intent) {
                    FavoriteContract.Intent.OpenFavorites -> {
                        syncRepo.fetch()
                        loaded.value = true
                    }
                    is FavoriteContract.Intent.Favorite -> optimisticWriter.favorite(intent.source)
                    is FavoriteContract.Intent.Unfavorite -> optimisticWriter.unfavorite(intent.fileHash)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[Favorite] ${intent::class.java.simpleName} failed: $e" }
            }
        }
    }

    /** A local or remote Uri of the favourite [fileHash] (its preview URL, else its attachment opened here); null when it is not in the list. */
    suspend fun resolveGif(fileHash: String): Uri? {
        val record = syncRepo.records.value.firstOrNull { it.fileHash == fileHash } ?: return null
        return record.previewUrl?.let(Uri::parse) ?: gifLoader.load(record)
    }
}
