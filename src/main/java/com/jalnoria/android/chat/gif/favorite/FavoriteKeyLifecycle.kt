package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import dagger.Lazy
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters

/**
 * The favourites key: made once per account, kept on the server wrapped with a key derived from the
 * identity private key (so any device with the identity opens it), and rewrapped when that changes.
 */
@Singleton
class FavoriteKeyLifecycle @Inject constructor(
    private val syncRepo: FavoriteSyncRepository,
    private val keyRepo: FavoriteKeyRepo,
    private val encryptionDataManager: EncryptionDataManager,
    private val writeRepoLazy: Lazy<FavoriteWriteRepository>,
) {
    /** The favourites key: the one held here, else the server's unwrapped, else a new one published. */
    suspend fun ensureKey(): ByteArray {
        keyRepo.currentKey()?.let { return it }
        val identity = encryptionDataManager.aciIdentityKey.privateKey.serialize()
        val wrapped = syncRepo.fetch().wrappedFavKey
        if (!wrapped.isNullOrEmpty()) {
            val key = unwrap(wrapped, identity) ?: throw GeneralSecurityException("favorites key is not wrapped for this identity")
            keyRepo.save(key)
            syncRepo.apply(syncRepo.remote)
            return key
        }
        val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
        writeRepoLazy.get().putRewrap(null, null, wrap(key, identity))
        keyRepo.save(key)
        return key
    }

    companion object {
        /** [favKey] sealed under the key derived from [identityPrivateKey], Base64. */
        fun wrap(favKey: ByteArray, identityPrivateKey: ByteArray): String {
            val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(wrapKey(identityPrivateKey), "AES"), GCMParameterSpec(128, iv))
            return Base64.encodeBytes(iv + cipher.doFinal(favKey))
        }

        /** The favourites key in [wrapped], or null when [identityPrivateKey] did not wrap it. */
        fun unwrap(wrapped: String, identityPrivateKey: ByteArray): ByteArray? = try {
            val bytes = Base64.decode(wrapped)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(wrapKey(identityPrivateKey), "AES"), GCMParameterSpec(128, bytes, 0, 12))
            cipher.doFinal(bytes, 12, bytes.size - 12)
        } catch (e: GeneralSecurityException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }

        private fun wrapKey(identityPrivateKey: ByteArray) = ByteArray(32).also {
            HKDFBytesGenerator(SHA256Digest()).apply { init(HKDFParameters(identityPrivateKey, null, "favorites-key-wrap".toByteArray())) }
                .generateBytes(it, 0, it.size)
        }
    }
}
