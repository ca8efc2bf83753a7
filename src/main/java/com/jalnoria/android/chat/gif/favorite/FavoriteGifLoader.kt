package com.jalnoria.android.chat.gif.favorite

import android.net.Uri
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.media.FavoriteEncryptedAttachmentProvider
import com.jalnoria.android.chat.util.FileEncryptionUtil
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens a favourite's encrypted attachment (one with no preview URL, e.g. taken from a message on another device) into a local file. */
class FavoriteGifLoader @Inject constructor(private val ciphertextFetcher: FavoriteCiphertextFetcher) {
    /** The local file of [record]: its ciphertext kept in the favourites cache (fetched once), opened with its key; null when it can't be had. */
    suspend fun load(record: FavoriteRecord): Uri? {
        val key = record.encKey?.let(Base64::decode) ?: return null
        val encrypted = FavoriteEncryptedAttachmentProvider.encryptedFile(record.fileHash)
        if (!encrypted.isFile || encrypted.length() == 0L) {
            val bytes = ciphertextFetcher.fetch(record.fileHash) ?: return null
            withContext(Dispatchers.IO) { encrypted.parentFile?.mkdirs(); encrypted.writeBytes(bytes) }
        }
        val plain = File(File(application.cacheDir, "favorites"), record.fileHash)
        withContext(Dispatchers.IO) {
            if (!plain.isFile) {
                plain.parentFile?.mkdirs()
                FileEncryptionUtil.decryptFile(encrypted, plain, key)
            }
        }
        return Uri.fromFile(plain)
    }
}
