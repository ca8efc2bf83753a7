/*
 * Applies favourite changes in two stages. First the new list goes to the sync repository's local
 * view and its file hash into pending; then the whole list is put to the server. If the server
 * write fails, the previous list is shown again and the error is rethrown. favorite and unfavorite
 * run one at a time under the mutex, so each reads syncRepo.records after the previous write has
 * settled.
 */
package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.chat.gif.GifSendUseCase
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Adds and removes favourites at once on screen and then on the server; a write the server refuses
 * puts the list back as it was. A write runs in [appScope], so leaving the screen does not stop it.
 */
@Singleton
class FavoriteOptimisticWriter @Inject constructor(
    private val syncRepo: FavoriteSyncRepository,
    private val keyRepo: FavoriteKeyRepo,
    private val keyLifecycle: FavoriteKeyLifecycle,
    private val assetUploader: FavoriteAssetUploader,
    private val gifSendUseCase: GifSendUseCase,
    private val ciphertextFetcher: FavoriteCiphertextFetcher,
    private val writeRepo: FavoriteWriteRepository,
    private val appScope: CoroutineScope,
) {
    private val mutex = Mutex()
    private val _pending = MutableStateFlow<Set<String>>(emptySet())

    /** File hashes shown but not yet stored on the server. */
    val pending: StateFlow<Set<String>> = _pending

    suspend fun favorite(source: FavoriteSource) = mutex.withLock {
        // The file hash is the SHA-256 hex of the preview URL, so favouriting the same GIF again
        // gives the same hash and is skipped below.
        val record = when (source) {
            is FavoriteSource.FromRemote -> FavoriteRecord(
                fileHash = sha256(source.previewUrl), previewUrl = source.previewUrl, giphyId = source.giphyId,
                width = source.width, height = source.height, addedListVersion = syncRepo.remote.listVersion + 1,
            )
        }
        val before = syncRepo.records.value
        // A new favourite goes at the front of the list.
        if (before.none { it.fileHash == record.fileHash }) write(before, listOf(record) + before, record.fileHash)
    }

    suspend fun unfavorite(fileHash: String) = mutex.withLock {
        val before = syncRepo.records.value
        if (before.any { it.fileHash == fileHash }) write(before, before.filter { it.fileHash != fileHash }, fileHash)
    }

    private suspend fun write(before: List<FavoriteRecord>, after: List<FavoriteRecord>, fileHash: String) {
        _pending.update { it + fileHash }
        syncRepo.showLocally(after)
        try {
            // The put runs as a child of appScope. Cancelling the caller stops the await but not
            // the put, and the rethrown cancellation leaves the shown list as it is.
            appScope.async { writeRepo.putList(after) }.await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            syncRepo.showLocally(before)
            throw e
        } finally {
            // Cleared after success, failure and cancellation alike.
            _pending.update { it - fileHash }
        }
    }

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
