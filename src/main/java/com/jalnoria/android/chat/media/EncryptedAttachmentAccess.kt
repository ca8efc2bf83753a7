package com.jalnoria.android.chat.media

import android.content.Context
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

    /** Whether [plainPath] can be shown: the plain file (of at least [size] bytes when told) or its encrypted file is there. */
    fun isReadable(plainPath: String?, size: Int? = null): Boolean {
        if (plainPath == null) return false
        val plain = File(plainPath)
        return (plain.isFile && plain.length() > 0L && (size == null || size <= 0 || plain.length() >= size)) || hasEncrypted(plainPath)
    }

    /** Whether a long text's file of [declaredSize] bytes is there to read in full. */
    fun isLongTextReady(plainPath: String, declaredSize: Int): Boolean = isReadable(plainPath, declaredSize)

    /** The text of a materialized (plain) file. */
    fun readDecryptedText(context: Context, plainPath: String): String = File(plainPath).readText()
}
