/*
 * Implements backup encryption on JCE primitives: it turns a passphrase and salt into separate AES
 * and HMAC keys, makes AES-CTR ciphers and HMAC-SHA256 instances, and writes or reads the
 * fixed-size header and body prefix. A caller takes the salt and IV from parseHeader, or makes
 * them with randomBytes, before calling deriveKeys and newAesCtrCipher. The MAC key from
 * deriveKeys feeds newHmacSha256, and constantTimeEquals compares tags. The only shared state is
 * the random generator.
 */
package com.jalnoria.android.migration.crypto

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Default [BackupCrypto] backed by JCE primitives.
 *
 * Every field of the header and body prefix has a fixed offset and a fixed width,
 * so all read/write positions follow from constants.
 */
@Singleton
class BackupCryptoImpl @Inject constructor() : BackupCrypto {

    /**
     * One generator, reused by every randomBytes call.
     */
    private val rng = SecureRandom()

    override fun deriveKeys(passphrase: String, salt: ByteArray): BackupCrypto.KeyPair {
        require(salt.size == BackupCrypto.SALT_BYTES) {
            "salt must be ${BackupCrypto.SALT_BYTES} bytes; got ${salt.size}"
        }
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
        // A key length of 512 bits gives 64 derived bytes, enough for the 32-byte AES key and the
        // 32-byte HMAC key.
        val spec = PBEKeySpec(
            passphrase.toCharArray(),
            salt,
            BackupCrypto.KDF_ITERATIONS,
            512,
        )
        val full = try {
            factory.generateSecret(spec).encoded
        } finally {
            // Runs even when derivation throws, so the spec's copy of the passphrase characters is
            // always wiped.
            spec.clearPassword()
        }
        try {
            // copyOfRange makes new arrays, so zeroing full afterwards leaves both keys intact;
            // bytes 0..32 form the AES key and 32..64 the HMAC key.
            return BackupCrypto.KeyPair(
                encKey = SecretKeySpec(full.copyOfRange(0, 32), "AES"),
                macKey = SecretKeySpec(full.copyOfRange(32, 64), "HmacSHA256"),
            )
        } finally {
            full.fill(0)
        }
    }

    override fun newAesCtrCipher(mode: Int, encKey: SecretKey, iv: ByteArray): Cipher {
        require(iv.size == BackupCrypto.IV_BYTES) {
            "iv must be ${BackupCrypto.IV_BYTES} bytes; got ${iv.size}"
        }
        // CTR mode needs no padding, so ciphertext is exactly as long as plaintext.
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(mode, encKey, IvParameterSpec(iv))
        return cipher
    }

    override fun newHmacSha256(macKey: SecretKey): Mac {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(macKey)
        return mac
    }

    /**
     * The field widths 4 + 2 + 16 + 4 + 16 add up to HEADER_SIZE, 42, so the buffer ends exactly
     * full.
     */
    override fun buildHeader(salt: ByteArray, iv: ByteArray): ByteArray {
        require(salt.size == BackupCrypto.SALT_BYTES)
        require(iv.size == BackupCrypto.IV_BYTES)
        val buf = ByteBuffer.allocate(BackupCrypto.HEADER_SIZE).order(ByteOrder.BIG_ENDIAN)
        // Layout offsets must match parseHeader.
        buf.put(BackupCrypto.MAGIC.toByteArray(Charsets.US_ASCII))   // 0..4
        buf.putShort(BackupCrypto.VERSION)                  // 4..6
        buf.put(salt)                                       // 6..22
        buf.putInt(BackupCrypto.KDF_ITERATIONS)             // 22..26
        buf.put(iv)                                         // 26..42
        return buf.array()
    }

    override fun parseHeader(header: ByteArray): BackupCrypto.Header {
        require(header.size == BackupCrypto.HEADER_SIZE) {
            "header must be ${BackupCrypto.HEADER_SIZE} bytes; got ${header.size}"
        }
        // Checks the magic before any other field, so a file of another format fails with "bad
        // magic".
        val magic = String(header, 0, 4, Charsets.US_ASCII)
        require(magic == BackupCrypto.MAGIC) { "bad magic: '$magic'" }

        val buf = ByteBuffer.wrap(header).order(ByteOrder.BIG_ENDIAN)
        val version = buf.getShort(4)
        require(version == BackupCrypto.VERSION) { "unsupported version: $version" }
        val salt = header.copyOfRange(6, 6 + BackupCrypto.SALT_BYTES)
        // The iteration count must equal the built-in constant, so a header cannot choose a
        // different KDF cost.
        val kdf = buf.getInt(22)
        require(kdf == BackupCrypto.KDF_ITERATIONS) {
            "unexpected KDF iterations: $kdf (expected ${BackupCrypto.KDF_ITERATIONS})"
        }
        val iv = header.copyOfRange(26, 42)

        return BackupCrypto.Header(version, salt, kdf, iv)
    }

    /**
     * The widths 2 + 48 + 8 give BODY_PREFIX_SIZE, 58.
     */
    override fun buildBodyPrefix(cipherKey: ByteArray, dbLen: Long): ByteArray {
        require(cipherKey.size == BackupCrypto.PLAINTEXT_KEY_SIZE) {
            "cipherKey must be ${BackupCrypto.PLAINTEXT_KEY_SIZE} bytes; got ${cipherKey.size}"
        }
        // putLong writes signed values, and parseBodyPrefix treats a negative length as corrupt,
        // so one is never written.
        require(dbLen >= 0) { "dbLen must be non-negative; got $dbLen" }
        val plaintextLen16 = BackupCrypto.PLAINTEXT_KEY_SIZE.toShort()
        val buf = ByteBuffer.allocate(BackupCrypto.BODY_PREFIX_SIZE).order(ByteOrder.BIG_ENDIAN)
        buf.putShort(plaintextLen16)
        buf.put(cipherKey)
        buf.putLong(dbLen)
        return buf.array()
    }

    override fun parseBodyPrefix(prefix: ByteArray): BackupCrypto.BodyPrefix {
        require(prefix.size == BackupCrypto.BODY_PREFIX_SIZE) {
            "body prefix must be ${BackupCrypto.BODY_PREFIX_SIZE} bytes; got ${prefix.size}"
        }
        val buf = ByteBuffer.wrap(prefix).order(ByteOrder.BIG_ENDIAN)
        val expected16 = BackupCrypto.PLAINTEXT_KEY_SIZE.toShort()
        val actual = buf.getShort(0)
        require(actual == expected16) {
            "unexpected cipher key length: $actual"
        }
        val cipherKey = prefix.copyOfRange(2, 2 + BackupCrypto.PLAINTEXT_KEY_SIZE)
        // Offset 50 is the 2-byte length field plus the 48-byte key.
        val dbLen = buf.getLong(50)
        // A stored u64 above Long.MAX_VALUE reads back as negative and is rejected here.
        require(dbLen >= 0) { "decoded dbLen must be non-negative; got $dbLen" }
        return BackupCrypto.BodyPrefix(cipherKey, dbLen)
    }

    override fun randomBytes(size: Int): ByteArray {
        // A size of zero or less throws, not an empty array.
        require(size > 0) { "size must be positive; got $size" }
        val out = ByteArray(size)
        rng.nextBytes(out)
        return out
    }

    override fun constantTimeEquals(a: ByteArray, b: ByteArray): Boolean {
        // Different lengths are never equal.
        if (a.size != b.size) return false
        var diff = 0
        // Any differing bit survives the OR; for example, with a=[1,2] and b=[1,3], diff becomes
        // 0, then 2 xor 3 = 1, so the result is false.
        for (i in a.indices) diff = diff or (a[i].toInt() xor b[i].toInt())
        // Constant-time by OR-ing—same total time regardless of where bytes differ.
        return diff == 0
    }
}
