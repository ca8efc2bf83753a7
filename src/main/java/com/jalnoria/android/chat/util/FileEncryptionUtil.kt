package com.jalnoria.android.chat.util

import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Attachment files at rest under their 64-byte attachment key (AES half, then HMAC half):
 * a random IV, the AES-CBC ciphertext, then an HMAC-SHA256 over IV and ciphertext.
 */
object FileEncryptionUtil {
    private const val IV_SIZE = 16

    /** Encrypts [source] into [target] (replaced through a temporary file beside it). */
    fun encryptFile(source: File, target: File, key: ByteArray) {
        require(key.size == 64) { "attachment key must be 64 bytes, was ${key.size}" }
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, 0, 32, "AES"), IvParameterSpec(iv))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, 32, 32, "HmacSHA256")) }
        target.parentFile?.mkdirs()
        val temp = File(target.path + ".tmp")
        temp.outputStream().use { out ->
            fun write(bytes: ByteArray?) {
                if (bytes == null || bytes.isEmpty()) return
                mac.update(bytes)
                out.write(bytes)
            }
            write(iv)
            source.inputStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    write(cipher.update(buffer, 0, read))
                }
            }
            write(cipher.doFinal())
            out.write(mac.doFinal())
        }
        if (!temp.renameTo(target)) {
            temp.delete()
            error("could not move ciphertext to $target")
        }
    }

    /**
     * Reverses [encryptFile]: checks the HMAC, then writes the plaintext to [target], through a
     * `.part` file moved into place, so a write cut short never leaves a partial [target].
     */
    fun decryptFile(source: File, target: File, key: ByteArray) {
        require(key.size == 64) { "attachment key must be 64 bytes, was ${key.size}" }
        val bytes = source.readBytes()
        val macSize = 32
        require(bytes.size >= IV_SIZE + macSize) { "ciphertext too short" }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, 32, 32, "HmacSHA256")) }
        mac.update(bytes, 0, bytes.size - macSize)
        check(java.security.MessageDigest.isEqual(mac.doFinal(), bytes.copyOfRange(bytes.size - macSize, bytes.size))) { "attachment MAC mismatch" }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, 0, 32, "AES"), IvParameterSpec(bytes, 0, IV_SIZE))
        target.parentFile?.mkdirs()
        val part = File(target.path + ".part")
        try {
            part.writeBytes(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE - macSize))
            part.renameTo(target)
        } finally {
            part.delete()
        }
    }
}
