package com.jalnoria.android.migration.v2.container

import com.jalnoria.android.migration.model.MigrationException

import java.io.IOException
import java.io.InputStream

/** Returns exactly [n] bytes, or null if the stream ends first (torn prefix). */
@Throws(IOException::class)
fun InputStream.readExactly(n: Int): ByteArray? {
    val out = ByteArray(n)
    var got = 0
    while (got < n) {
        val r = read(out, got, n - got)
        // A zero-byte read counts as end of stream, so a stream that keeps returning 0 cannot loop
        // forever.
        if (r <= 0) return null
        got += r
    }
    return out
}

/** Fills [dst] exactly; false if the stream ends first. */
@Throws(IOException::class)
fun InputStream.readExactlyInto(dst: ByteArray): Boolean {
    var got = 0
    while (got < dst.size) {
        val n = read(dst, got, dst.size - got)
        if (n <= 0) return false
        got += n
    }
    return true
}

/** Discards exactly [n] bytes; throws if the stream ends first. */
@Throws(MigrationException.StreamInterrupted::class, IOException::class)
fun InputStream.skipExactly(n: Long) {
    // The buffer is at most 64 KiB and at least 1 byte, so an n of zero or less still gives a
    // valid array and skips nothing.
    val buf = ByteArray(minOf(n, 65536L).toInt().coerceAtLeast(1))
    var left = n
    while (left > 0) {
        // This never asks for more than is left, so no bytes beyond n are consumed.
        val r = read(buf, 0, minOf(buf.size.toLong(), left).toInt())
        if (r <= 0) throw MigrationException.StreamInterrupted("unexpected EOF skipping header")
        left -= r
    }
}
