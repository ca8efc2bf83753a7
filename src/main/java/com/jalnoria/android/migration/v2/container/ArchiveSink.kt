package com.jalnoria.android.migration.v2.container

import java.io.FileNotFoundException
import java.io.OutputStream

/**
 * Destination an archive byte stream is written into.
 */
interface ArchiveSink {
    /** Opens the destination stream. */
    @Throws(FileNotFoundException::class)
    fun openStream(): OutputStream

    /** Discards a partially written archive. */
    fun abort()
}
