package com.jalnoria.android.migration.v2.container

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/** A file-backed ArchiveSink that creates parent directories as needed. */
class FileArchiveSink(private val target: File) : ArchiveSink {
    override fun openStream(): OutputStream {
        target.parentFile?.mkdirs()
        // Overwrites any existing file at target.
        return FileOutputStream(target)
    }

    override fun abort() {
        // Delete failures are swallowed, so abort never throws.
        runCatching { if (target.exists()) target.delete() }
    }
}
