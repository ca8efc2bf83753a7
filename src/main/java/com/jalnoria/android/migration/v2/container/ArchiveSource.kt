package com.jalnoria.android.migration.v2.container

import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Source an archive byte stream is read from.
 */
interface ArchiveSource {
    /** Opens a stream over the archive bytes. */
    @Throws(IOException::class)
    fun openStream(): InputStream

    /** The backing file when this source is a local file; null by default. */
    fun asFile(): File? = null
}
