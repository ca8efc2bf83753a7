package com.jalnoria.android.migration.v2.container

import java.util.Base64

/**
 * The pending-envelope bytes field crosses the container boundary as base64
 * ([java.util.Base64] with no wrapping and the strict decoder).
 */
object PendingEnvelopeBytes {

    /**
     * Standard alphabet with padding and no line breaks, which is what the strict decoder below
     * accepts.
     */
    fun encode(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    /** Malformed base64 fails here (`IllegalArgumentException`). */
    fun decode(text: String): ByteArray = Base64.getDecoder().decode(text)
}
