/*
 * Receives a file into a `.part` file named after its id in the download directory. On finalize it
 * optionally checks the SHA-256 against an expected hex digest, then moves the file to a
 * sanitized, non-clashing name. `openWrite` must come first for an id, because `finalizeFile` and
 * `discard` fail or do nothing without its map entry. Both remove that entry, so each opened id is
 * finalized or discarded at most once. The lock-guarded map is the only shared state.
 */
package com.jalnoria.android.p2p.android.file

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.io.FileSink
import com.jalnoria.android.p2p.engine.io.Sha256
import com.jalnoria.android.p2p.engine.model.FileMetadata
import okio.Sink
import okio.sink
import okio.source
import java.io.File

/** Writes incoming bytes to `<downloads>/<fileName>` via a `.part` temp, then renames on success. */
class DiskFileSink(private val downloadDir: File) : FileSink {

    // file id -> in-flight .part file, so finalize/discard know where to look.
    private val lock = Any()
    private val partFiles = HashMap<String, File>()

    override fun openWrite(meta: FileMetadata): Sink {
        downloadDir.mkdirs()
        // The part name comes from the id, not the file name, so a second `openWrite` for the same
        // id replaces the map entry and writes to the same `.part` path.
        val part = File(downloadDir, "${safeName(meta.id)}.part")
        synchronized(lock) { partFiles[meta.id] = part }
        return part.sink()
    }

    override fun finalizeFile(meta: FileMetadata, expectedSha256: String?): Result<String> {
        val part = synchronized(lock) { partFiles.remove(meta.id) }
            ?: return Result.failure(IllegalStateException("no part file for ${meta.id}"))

        if (expectedSha256 != null) {
            // The hash is read from the finished part file and compared ignoring case. A read
            // error or a mismatch deletes the part file before failing, so nothing partial is left
            // behind.
            val actual = runCatching { Sha256.hex(part.source()) }
            if (actual.isFailure) {
                runCatching { part.delete() }
                return Result.failure(actual.exceptionOrNull()!!)
            }
            if (!actual.getOrThrow().equals(expectedSha256, ignoreCase = true)) {
                runCatching { part.delete() }
                L.w { "[P2P][Receiver] integrity fail id=${meta.id} exp=${expectedSha256.take(12)} act=${actual.getOrThrow().take(12)}" }
                return Result.failure(IllegalStateException("sha256 mismatch"))
            }
        }

        // If the rename fails, the fallback copy overwrites `dest`, which is new because
        // `uniqueDestination` picked a name that did not exist.
        val dest = uniqueDestination(meta.fileName)
        if (part.renameTo(dest)) return Result.success(dest.absolutePath)

        // Fallback when rename fails — copy then delete.
        return runCatching {
            part.copyTo(dest, overwrite = true)
            part.delete()
            dest.absolutePath
        }
    }

    override fun discard(meta: FileMetadata) {
        val part = synchronized(lock) { partFiles.remove(meta.id) } ?: return
        runCatching { part.delete() }
    }

    private fun uniqueDestination(fileName: String): File {
        val safe = safeName(fileName)
        var dest = File(downloadDir, safe)
        if (!dest.exists()) return dest
        // The suffix goes before the last dot: "report.tar.gz" gives "report.tar (1).gz". A
        // leading dot (dot == 0) keeps the whole name as the stem, so ".bashrc" gives ".bashrc
        // (1)".
        val dot = safe.lastIndexOf('.')
        val stem = if (dot > 0) safe.substring(0, dot) else safe
        val ext = if (dot > 0) safe.substring(dot) else ""
        var n = 1
        while (dest.exists()) {
            dest = File(downloadDir, "$stem ($n)$ext")
            n++
        }
        return dest
    }

    /**
     * Any character outside letters, digits, dot, underscore, space, parentheses and hyphen
     * becomes "_", e.g. "a/b:c.txt" becomes "a_b_c.txt". A blank result becomes "file".
     */
    private fun safeName(name: String): String =
        name.replace(Regex("[^A-Za-z0-9._ ()-]"), "_").ifBlank { "file" }
}
