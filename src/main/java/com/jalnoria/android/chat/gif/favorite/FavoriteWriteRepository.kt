package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.responses.FavoritesPutRequest
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/** Writes the favourites to the server: the sealed list, and the wrapped key when the identity changes. */
@Singleton
class FavoriteWriteRepository @Inject constructor(
    @ChativeHttpClientModule.Chat internal val httpClient: ChativeHttpClient,
    private val urlManager: UrlManager,
    private val syncRepo: FavoriteSyncRepository,
    internal val keyRepo: FavoriteKeyRepo,
    private val assetUploader: FavoriteAssetUploader,
    private val keyLifecycle: FavoriteKeyLifecycle,
    internal val optimisticWriter: Lazy<FavoriteOptimisticWriter>,
) {
    internal val favoritesUrl: String get() = urlManager.getFavoritesUrl()

    /** Seals [records] with the favourites key and stores them as the next list version. */
    suspend fun putList(records: List<FavoriteRecord>) {
        val key = keyLifecycle.ensureKey()
        val request = FavoritesPutRequest(
            encVersion = 1, action = "put", listVersion = syncRepo.remote.listVersion,
            keyId = FavoriteKeyRepo.keyIdOf(key), blob = syncRepo.seal(records, key),
        )
        val response = httpClient.httpService.putFavorites(favoritesUrl, request)
        if (!response.isSuccess) throw FavoritePermanentRejectException(response.status)
        response.data?.let(syncRepo::apply)
    }

    /**
     * After the identity key was renewed: the favourites key, unwrapped with [oldPrivateKey], is
     * wrapped again with [newPrivateKey], while [account] is still signed in with [authorization].
     */
    suspend fun rewrapOnMasterKeyRotation(oldPrivateKey: ByteArray, newPrivateKey: ByteArray, account: String, authorization: String?) {
        val wrapped = syncRepo.fetch().wrappedFavKey ?: return
        if (FavoriteKeyLifecycle.unwrap(wrapped, newPrivateKey) != null) return
        val key = FavoriteKeyLifecycle.unwrap(wrapped, oldPrivateKey) ?: run {
            L.w { "[FavoriteWrite] rewrap: the favorites key opens with neither identity" }
            return
        }
        putRewrap(account, authorization, FavoriteKeyLifecycle.wrap(key, newPrivateKey))
    }

    /**
     * After a sign-in that published [newPrivateKey] (the identity before it was [oldPrivateKey]):
     * takes the favourites key on, rewrapping it when it was wrapped for the old identity.
     */
    suspend fun onPrimaryLogin(oldPrivateKey: ByteArray?, newPrivateKey: ByteArray) {
        val wrapped = syncRepo.fetch().wrappedFavKey ?: return
        FavoriteKeyLifecycle.unwrap(wrapped, newPrivateKey)?.let { keyRepo.save(it); syncRepo.apply(syncRepo.remote); return }
        val key = oldPrivateKey?.let { FavoriteKeyLifecycle.unwrap(wrapped, it) } ?: run {
            L.w { "[FavoriteWrite] login: the favorites key is wrapped for another identity" }
            return
        }
        putRewrap(null, null, FavoriteKeyLifecycle.wrap(key, newPrivateKey))
        keyRepo.save(key)
        syncRepo.apply(syncRepo.remote)
    }
}
