package com.jalnoria.android.base.utils

/** Standard Base64 (RFC 4648 alphabet) for keys and credentials. */
object Base64 {
    fun encodeBytes(bytes: ByteArray): String = java.util.Base64.getEncoder().encodeToString(bytes)

    fun encodeBytesWithoutPadding(bytes: ByteArray): String = java.util.Base64.getEncoder().withoutPadding().encodeToString(bytes)

    /** Accepts padded and unpadded input; throws IllegalArgumentException on anything else. */
    fun decode(value: String): ByteArray = java.util.Base64.getDecoder().decode(value.trim())
}
