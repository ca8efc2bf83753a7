package com.jalnoria.android.p2p.android.server

import okio.Buffer
import okio.Source
import okio.Timeout

/** Reads at most [limit] bytes from [delegate]; `-1` from the delegate is propagated as EOF. */
class LimitedSource(private val delegate: Source, private val limit: Long) : Source {
    private var remaining = limit

    @Suppress("ReturnCount")
    override fun read(sink: Buffer, byteCount: Long): Long {
        if (remaining == 0L) return -1L
        val read = delegate.read(sink, minOf(byteCount, remaining))
        if (read == -1L) {
            remaining = 0L
            return -1L
        }
        remaining -= read
        return read
    }

    override fun timeout() = delegate.timeout()
    override fun close() {}
}
