package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.fileshare.FileExistReq
import com.jalnoria.android.chat.fileshare.FileShareRepo
import com.jalnoria.android.network.auth.AuthTokenProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Fetches a favourite's encrypted attachment from the file share, found by the hash of its ciphertext. */
class FavoriteCiphertextFetcher @Inject constructor(private val fileShareRepo: FileShareRepo, private val authTokenProvider: AuthTokenProvider) {
    /** The ciphertext stored under [fileHash], granted to this account; null when the file share keeps none. */
    suspend fun fetch(fileHash: String): ByteArray? {
        val token = authTokenProvider.current()
        return withContext(Dispatchers.IO) {
            val found = fileShareRepo.isExist(FileExistReq(token, fileHash, listOf(globalServices.myId))).execute().body()?.data
            val url = found?.url?.takeIf { found.exists } ?: return@withContext null
            fileShareRepo.fileShareClient.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
                .use { response -> response.body?.bytes()?.takeIf { response.isSuccessful } }
        }
    }
}
