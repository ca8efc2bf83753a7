package com.jalnoria.android.migration.v2.container

import java.io.FilterInputStream
import java.io.InputStream

// Reports the number of bytes read from the delegate stream to onBytes.
internal class CountingInputStream(
    delegate: InputStream,
    private val onBytes: (Long) -> Unit,
) : FilterInputStream(delegate) {

    override fun read(): Int {
        val byte = super.read()
        if (byte >= 0) onBytes(1)
        return byte
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val count = super.read(b, off, len)
        // End of stream (-1) and empty reads (0) are not reported, so the running total only ever
        // grows.
        if (count > 0) onBytes(count.toLong())
        return count
    }
}
