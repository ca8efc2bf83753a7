package com.jalnoria.android.migration.v2.container

import java.io.IOException

/**
 * Pull-read access to a body's ciphertext: a short read returns fewer bytes, `-1` is EOF.
 */
interface CiphertextSource {
    /**
     * This may return fewer than len bytes; callers loop until they have what they need or get -1.
     */
    @Throws(IOException::class)
    fun read(dst: ByteArray, off: Int, len: Int): Int
}
