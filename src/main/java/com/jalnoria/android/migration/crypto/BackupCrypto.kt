package com.jalnoria.android.migration.crypto

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey

/**
 * Contract for the cryptography needed to encrypt and decrypt a backup file.
 *
 * The security parameters:
 *
 * - Header: magic "TTBK"(4) | version u16 BE(2) | salt [16] | kdf_iters u32 BE(4) | iv [16]
 * - Body prefix: cipher_key_len u16 BE(2 bytes, constant 48) | cipher_key 48 | db_len u64 BE(8)
 * - PBKDF2-HMAC-SHA512, 250000 iterations, salt 16 bytes -> 64 bytes split into
 *   enc_key (0..32) and mac_key (32..64).
 * - AES-256-CTR no padding for the encrypted database content.
 * - HMAC-SHA256 tag of 32 bytes.
 */
interface BackupCrypto {

    /** Cipher (encryption) and authentication keys derived from the passphrase + salt. */
    data class KeyPair(val encKey: SecretKey, val macKey: SecretKey)

    /** Fields parsed from the on-disk backup header. */
    data class Header(val version: Short, val salt: ByteArray, val kdfIterations: Int, val iv: ByteArray)

    /** Fields parsed from the body prefix that follows the header. */
    data class BodyPrefix(val cipherKey: ByteArray, val dbLen: Long)

    /** PBKDF2-HMAC-SHA512 derivation -> (enc_key, mac_key). Throws on salt size mismatch. */
    fun deriveKeys(passphrase: String, salt: ByteArray): KeyPair

    /** AES/CTR/NoPadding cipher for [mode] ([Cipher.ENCRYPT_MODE] or [Cipher.DECRYPT_MODE]). */
    fun newAesCtrCipher(mode: Int, encKey: SecretKey, iv: ByteArray): Cipher

    /** HmacSHA256 instance initialised with [macKey]. */
    fun newHmacSha256(macKey: SecretKey): Mac

    /** Builds the on-disk header (42 bytes, KDF_ITERATIONS enforced). */
    fun buildHeader(salt: ByteArray, iv: ByteArray): ByteArray

    /** Parses a 42-byte header. Throws [IllegalArgumentException] on bad magic/version/iteration count. */
    fun parseHeader(header: ByteArray): Header

    /** prefix: cipher_key_len u16 BE (= 48) | cipher_key 48 | db_len u64 BE. */
    fun buildBodyPrefix(cipherKey: ByteArray, dbLen: Long): ByteArray

    /** Parses a body prefix. Throws [IllegalArgumentException] on bad length. */
    fun parseBodyPrefix(prefix: ByteArray): BodyPrefix

    /** Cryptographically random bytes. */
    fun randomBytes(size: Int): ByteArray

    /** Constant-time byte comparison. */
    fun constantTimeEquals(a: ByteArray, b: ByteArray): Boolean

    /**
     * Sizes follow from the documented layouts and must change together with them.
     */
    companion object {
        /**
         * Written and checked as 4 US-ASCII bytes at offset 0.
         */
        const val MAGIC = "TTBK"
        const val VERSION: Short = 1
        /**
         * parseHeader rejects any other count, so changing this makes existing backups unreadable.
         */
        const val KDF_ITERATIONS = 250_000
        const val SALT_BYTES = 16
        const val IV_BYTES = 16
        /**
         * 4 magic + 2 version + 16 salt + 4 iterations + 16 iv = 42.
         */
        const val HEADER_SIZE = 42
        /**
         * 2 length + 48 cipher key + 8 db_len = 58, so db_len sits at offset 50.
         */
        const val BODY_PREFIX_SIZE = 58
        const val HMAC_BYTES = 32
        const val PLAINTEXT_KEY_SIZE = 48
        const val IO_BUFFER_BYTES = 65536
        const val AES_KEY_SIZE_BITS = 256
        const val HMAC_KEY_SIZE_BITS = 256
    }
}
