package com.jalnoria.android.migration.v2.container

import java.io.FilterOutputStream
import java.io.OutputStream

// Reports the number of bytes written to the delegate stream to onBytes.
internal class CountingOutputStream(
    delegate: OutputStream,
    private val onBytes: (Long) -> Unit,
) : FilterOutputStream(delegate) {

    override fun write(b: Int) {
        out.write(b)
        onBytes(1)
    }

    /**
     * Writes straight to out, because calling super would route each byte through write(Int) and
     * report it again.
     */
    override fun write(b: ByteArray, off: Int, len: Int) {
        out.write(b, off, len)
        if (len > 0) onBytes(len.toLong())
    }
}
