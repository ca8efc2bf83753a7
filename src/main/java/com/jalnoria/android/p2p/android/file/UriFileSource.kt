/*
 * Exposes a content Uri as a FileSource. It reads the display name, size and MIME type from the
 * ContentResolver on first access and caches each one with `by lazy`.
 */
package com.jalnoria.android.p2p.android.file

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.jalnoria.android.p2p.engine.io.FileSource
import okio.Source
import okio.source

/** [FileSource] backed by a SAF / content [Uri] (e.g. from a picker). Resolves name + size lazily. */
class UriFileSource(
    private val context: Context,
    private val uri: Uri,
    override val sha256: String? = null,
) : FileSource {

    /**
     * Each lazy property runs its own resolver query, and only the first time it is read.
     */
    override val fileName: String by lazy { queryName() }

    override val size: Long by lazy { querySize() }

    override val mimeType: String by lazy {
        context.contentResolver.getType(uri) ?: "application/octet-stream"
    }

    /**
     * Every call opens a fresh stream, and the caller must close the returned Source. If the
     * resolver returns null, this throws IllegalStateException.
     */
    override fun openRead(): Source =
        context.contentResolver.openInputStream(uri)?.source()
            ?: error("[P2P] cannot open uri=$uri")

    private fun queryName(): String {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // A missing column, empty cursor or null name falls back to the Uri's last path
            // segment, then to "file".
            if (idx >= 0 && cursor.moveToFirst()) cursor.getString(idx)?.let { return it }
        }
        return uri.lastPathSegment ?: "file"
    }

    private fun querySize(): Long {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val idx = cursor.getColumnIndex(OpenableColumns.SIZE)
            // A missing SIZE column or an empty cursor gives 0L, the same value as a truly empty
            // file.
            if (idx >= 0 && cursor.moveToFirst()) return cursor.getLong(idx)
        }
        return 0L
    }
}
