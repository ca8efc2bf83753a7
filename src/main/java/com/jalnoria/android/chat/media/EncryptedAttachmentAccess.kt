package com.jalnoria.android.chat.media

import java.io.File

/**
 * Where an attachment's bytes rest on disk: encrypted, beside the plain path the message rows name
 * ("<plain path>.enc"), under the attachment's own key.
 */
object EncryptedAttachmentAccess {
    private const val ENCRYPTED_SUFFIX = ".enc"

    /** The encrypted at-rest file for [plainPath]. */
    fun encryptedFile(plainPath: String): File = File(plainPath + ENCRYPTED_SUFFIX)

    /** Whether the encrypted file for [plainPath] is present and not empty. */
    fun hasEncrypted(plainPath: String): Boolean = encryptedFile(plainPath).let { it.isFile && it.length() > 0L }

    /** Whether [key] is an attachment key: AES and HMAC halves, or AES alone. */
    fun isUsableKey(key: ByteArray?): Boolean = key != null && (key.size == 32 || key.size == 64)
}
