package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.migration.v2.container.ArchiveSink
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicLong

/**
 * An [ArchiveSink] that discards everything written to it and only counts the bytes, so the
 * size of a container can be measured without storing it.
 */
class ContainerSizeCounter : ArchiveSink {
    /**
     * Atomic, so writes through several opened streams, even from different threads, add up to one
     * total.
     */
    private val counted = AtomicLong(0L)

    /** Total bytes written into this sink. */
    fun getByteCount(): Long = counted.get()

    override fun openStream(): OutputStream = object : OutputStream() {
        override fun write(b: Int) {
            counted.incrementAndGet()
        }

        // Only len is counted; the array contents and offset are ignored.
        override fun write(b: ByteArray, off: Int, len: Int) {
            counted.addAndGet(len.toLong())
        }
    }

    /**
     * Nothing is stored, so there is nothing to discard.
     */
    override fun abort() = Unit
}
