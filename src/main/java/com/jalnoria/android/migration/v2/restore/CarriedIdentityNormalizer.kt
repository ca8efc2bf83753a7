package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.migration.v2.model.NeutralIdentity
import java.io.IOException

/**
 * Normalizes the carried identity's keys. Accepted public key inputs:
 *  - 33 bytes led by `0x05` → pass through unchanged;
 *  - 32 bytes, no tag → prepend `0x05` and accept;
 *  - anything else, or an undecodable key → reject with [InvalidIdentity].
 *
 * The old key pair is optional and is normalized by the same rules. Private keys are only
 * length-checked (32 bytes).
 */
object CarriedIdentityNormalizer {

    /** The 0x05 prefix byte marking a serialized Curve25519 public key. */
    const val KEY_TYPE_DJB: Byte = 0x05
    const val RAW_KEY_BYTES = 32
    const val SERIALIZED_PUBLIC_KEY_BYTES = 33

    class InvalidIdentity(message: String) : Exception(message)

    /** Normalize [identity]'s carried keys, or throw [InvalidIdentity] naming the bad field. */
    fun normalize(identity: NeutralIdentity): NeutralIdentity {
        /**
         * The current pair is mandatory and is checked first, so a bad current key throws before
         * the old pair is looked at.
         */
        val aciPublic = normalizePublic(identity.aciPublicKey, field = "aciPublicKey")
        val aciPrivate = requirePrivate(identity.aciPrivateKey, field = "aciPrivateKey")

        // The old pair is optional as a whole. A half-present old pair is dropped with a warning.
        val oldPublicKey = identity.oldAciPublicKey?.takeIf { it.isNotEmpty() }
        /**
         * An empty string counts as absent, the same as null.
         */
        val oldPrivateKey = identity.oldAciPrivateKey?.takeIf { it.isNotEmpty() }
        /**
         * Only a complete old pair is validated. A bad complete pair throws, while a half pair
         * never does.
         */
        val (oldPublic, oldPrivate) = when {
            oldPublicKey == null && oldPrivateKey == null -> null to null
            oldPublicKey != null && oldPrivateKey != null ->
                normalizePublic(oldPublicKey, field = "oldAciPublicKey") to
                    requirePrivate(oldPrivateKey, field = "oldAciPrivateKey")
            else -> {
                L.w { "[MigrationV2][Restore] identity carried half an old key pair — dropping it" }
                null to null
            }
        }

        /**
         * copy keeps every other field of identity and replaces only the four key fields.
         */
        return identity.copy(
            aciPublicKey = aciPublic,
            aciPrivateKey = aciPrivate,
            oldAciPublicKey = oldPublic,
            oldAciPrivateKey = oldPrivate,
        )
    }

    private fun normalizePublic(base64: String, field: String): String {
        val bytes = decode(base64, field)
        return when {
            // Already 0x05-prefixed — pass through unchanged.
            bytes.size == SERIALIZED_PUBLIC_KEY_BYTES && bytes[0] == KEY_TYPE_DJB ->
                Base64.encodeBytes(bytes)
            // Bare key — accept by prepending the type byte.
            bytes.size == RAW_KEY_BYTES -> {
                L.w { "[MigrationV2][Restore] $field carried as a bare 32-byte key — prepending the 0x05 type byte" }
                // For example, 32 bytes become 33 bytes led by 0x05, which encode to 44 Base64
                // chars.
                Base64.encodeBytes(byteArrayOf(KEY_TYPE_DJB) + bytes)
            }
            else -> throw InvalidIdentity(
                "$field: ${bytes.size} bytes, first byte 0x%02x — expected 33 bytes led by 0x05, or 32 bytes".format(bytes.firstOrNull() ?: 0.toByte())
            )
        }
    }

    private fun requirePrivate(base64: String, field: String): String {
        val bytes = decode(base64, field)
        if (bytes.size != RAW_KEY_BYTES) {
            throw InvalidIdentity("$field: ${bytes.size} bytes — expected $RAW_KEY_BYTES")
        }
        // This returns the re-encoded bytes, not the input string, so every output goes through
        // Base64.encodeBytes.
        return Base64.encodeBytes(bytes)
    }

    private fun decode(base64: String, field: String): ByteArray = try {
        Base64.decode(base64)
    } catch (e: IOException) {
        // The field name is kept so the caller can tell which key was malformed.
        throw InvalidIdentity("$field: not base64 (${e.message})")
    }
}
