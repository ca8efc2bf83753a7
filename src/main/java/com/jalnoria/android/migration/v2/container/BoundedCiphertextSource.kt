package com.jalnoria.android.migration.v2.container

import java.io.IOException
import java.io.InputStream

/**
 * Caps a raw body stream to [bodyBytes] bytes, returning EOF at that bound without reading past it,
 * so bytes following the body in the same stream are left unread.
 *
 * [read] returns -1 once the byte budget is spent; otherwise it never requests more than remains.
 */
class BoundedCiphertextSource(
    private val raw: InputStream,
    private val bodyBytes: Long,
) : CiphertextSource {

    private var consumed = 0L

    @Throws(IOException::class)
    override fun read(dst: ByteArray, off: Int, len: Int): Int {
        if (consumed >= bodyBytes) return -1
        // Clamping the request to the remaining budget keeps raw from being read past the body.
        val want = minOf(len.toLong(), bodyBytes - consumed).toInt()
        if (want <= 0) return -1
        var got = 0
        while (got < want) {
            val n = raw.read(dst, off + got, want - got)
            // A short raw stream returns what was gathered; a later call reports EOF.
            if (n <= 0) break
            got += n
        }
        if (got <= 0) return -1
        consumed += got
        return got
    }
}
