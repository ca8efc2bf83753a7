/*
 * Decodes an HTTP chunked body from a buffered source, handing callers only chunk payload bytes
 * and returning -1 once the zero-size chunk and its trailer lines are consumed. read fetches a new
 * size line only when no chunk is active or the current one is drained. Before that, readChunkSize
 * consumes the CRLF after the previous chunk's data. close is a no-op, so the delegate stays open
 * for its owner.
 */
package com.jalnoria.android.p2p.android.server

import java.io.EOFException
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.Timeout

/** Minimal RFC 7230 §4.1 chunked decoder. */
class ChunkedSource(private val delegate: BufferedSource) : Source {
    /**
     * NO_CHUNK means before the first size line or after the end; 0 means the chunk's data is read
     * but its trailing CRLF is not.
     */
    private var bytesRemainingInChunk = NO_CHUNK
    private var finished = false

    @Suppress("ReturnCount")
    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        if (finished) return -1L
        if (bytesRemainingInChunk == NO_CHUNK || bytesRemainingInChunk == 0L) {
            readChunkSize()
            if (finished) return -1L
        }
        // The read is capped at the chunk's remaining bytes so it never runs into the CRLF or the
        // next size line; with byteCount 8192 and 5 left, at most 5 bytes are read.
        val read = delegate.read(sink, minOf(byteCount, bytesRemainingInChunk))
        if (read == -1L) {
            throw EOFException("chunked stream truncated: expected $bytesRemainingInChunk more byte(s)")
        }
        bytesRemainingInChunk -= read
        return read
    }

    private fun readChunkSize() {
        if (bytesRemainingInChunk == 0L) expectCrlf()
        val line = delegate.readUtf8LineStrict()
        // Chunk extensions after ';' are dropped: "1a;x=y" becomes "1a", which is 26 bytes.
        val hex = line.substringBefore(';').trim()
        val size = hex.toLongOrNull(16) ?: throw IOException("malformed chunk size: '$line'")
        // toLongOrNull(16) accepts a leading '-', so "-5" parses here and must be rejected.
        if (size < 0) throw IOException("negative chunk size: $size")
        if (size == 0L) {
            consumeTrailerAndEnd()
            finished = true
            bytesRemainingInChunk = NO_CHUNK
        } else {
            bytesRemainingInChunk = size
        }
    }

    private fun consumeTrailerAndEnd() {
        // Discards trailer fields up to the blank line that ends the message.
        while (delegate.readUtf8LineStrict().isNotEmpty()) Unit
    }

    private fun expectCrlf() {
        val line = delegate.readUtf8LineStrict()
        if (line.isNotEmpty()) throw IOException("expected CRLF after chunk data, got '$line'")
    }

    override fun timeout() = delegate.timeout()
    override fun close() {}

    private companion object {
        const val NO_CHUNK = -1L
    }
}
