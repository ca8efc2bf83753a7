/*
 * Encrypts a local image file with a fresh random AES-256-GCM key and IV, uploads the IV-prefixed
 * ciphertext through the group avatar service, and returns the server's attachment id with the key
 * in base64. All of the work runs on the IO dispatcher. A failed or empty response ends in a
 * NetworkException, so a caller gets the key only together with an upload the server accepted.
 */
package com.jalnoria.android.chat.common.upload

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.jalnoria.android.chat.group.GroupAvatarService
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

/** An uploaded avatar: the server's attachment id and the base64 AES-GCM key it was encrypted under. */
data class UploadedAvatarMeta(val serverId: String, val encryptionKey: String)

/** Uploads the signed-in user's avatar encrypted (AESGCM256: a 12-byte IV, then the ciphertext and tag). */
class ContactAvatarUploader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val httpClient: ChativeHttpClient,
    private val noHeaderClient: ChativeHttpClient,
    private val gson: Gson,
) {
    suspend fun uploadAvatar(path: String): UploadedAvatarMeta = withContext(Dispatchers.IO) {
        val random = SecureRandom()
        // Each call draws a new 32-byte key and a new 12-byte IV, so every upload is encrypted
        // under its own key.
        val key = ByteArray(32).also(random::nextBytes)
        val iv = ByteArray(12).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // With a 128-bit tag, doFinal appends 16 tag bytes after the ciphertext, so a 1,000-byte
        // file gives a body of 12 + 1,000 + 16 = 1,028 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        val body = iv + cipher.doFinal(File(path).readBytes())
        val response = httpClient.getService(GroupAvatarService::class.java)
            .upload(body.toRequestBody("application/octet-stream".toMediaType()))
        // The data is used only when isSuccess holds. Otherwise the server's status and reason go
        // into the exception, with the reason left empty when it is absent.
        val uploaded = response.data?.takeIf { response.isSuccess } ?: throw NetworkException(response.status, response.reason.orEmpty())
        UploadedAvatarMeta(uploaded.id, Base64.encodeToString(key, Base64.NO_WRAP))
    }
}
