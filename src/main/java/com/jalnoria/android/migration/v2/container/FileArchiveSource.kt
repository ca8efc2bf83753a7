/*
 * Wraps one file as an archive source, where each openStream call opens a new, independent
 * FileInputStream on it.
 */
package com.jalnoria.android.migration.v2.container

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/** File-backed ArchiveSource. */
class FileArchiveSource(private val file: File) : ArchiveSource {
    /**
     * This class keeps no reference to the stream it returns, so the caller must close it.
     */
    override fun openStream(): InputStream = FileInputStream(file)
    override fun asFile(): File = file
}
