package com.jalnoria.android.chat.translate.model

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import com.jalnoria.android.base.log.lumberjack.L

/**
 * Read-only view of the translate model pack's DownloadManager state.
 */
internal class TranslateModelDownloadProbe(private val context: Context) {

    data class Snapshot(
        val downloadId: Long,
        val status: Int,
        val reason: Int,
        val bytesSoFar: Long,
        val totalBytes: Long,
    )

    fun isAvailable(): Boolean = getDownloadManager() != null

    /**
     * Returns the newest model download row, or null when DownloadManager is
     * unavailable, has no matching row, or the query fails.
     */
    fun snapshot(): Snapshot? {
        val downloadManager = getDownloadManager() ?: return null
        return runCatching {
            // A null cursor yields null; use closes the cursor even if the scan throws.
            downloadManager.query(DownloadManager.Query())?.use { cursor ->
                newestModelRow(cursor)
            }
        }.onFailure { e ->
            L.w { "[TranslateModel] DownloadManager query failed: ${e.stackTraceToString()}" }
        }.getOrNull()
    }

    fun remove(downloadId: Long) {
        // Removal is best effort: failures are logged, never rethrown.
        runCatching {
            getDownloadManager()?.remove(downloadId)
        }.onFailure {
            L.w { "[TranslateModel] DownloadManager remove failed id=$downloadId" }
        }
    }

    /**
     * Scan the cursor for rows that look like ours (see [MODEL_URI_MARKER])
     * and return the one with the largest `_id` (most recent enqueue).
     */
    private fun newestModelRow(cursor: Cursor): Snapshot? {
        val idIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
        val uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI)
        val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
        val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
        val bytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
        val totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
        // Without id or status a row can be neither ranked nor interpreted, so report no download.
        if (idIndex < 0 || statusIndex < 0) return null

        var newest: Snapshot? = null
        while (cursor.moveToNext()) {
            val id = cursor.getLong(idIndex)
            // A missing URI column or a null URI becomes empty, which never matches the marker, so
            // the row is skipped.
            val uri = if (uriIndex >= 0) cursor.getString(uriIndex) ?: "" else ""
            // Drop rows we can positively identify as someone else's.
            if (!uri.contains(MODEL_URI_MARKER)) {
                L.w { "[TranslateModel] ignoring unrelated DownloadManager row id=$id" }
                continue
            }
            // Absent reason, byte or size columns default to zero instead of failing the scan.
            val snapshot = Snapshot(
                downloadId = id,
                status = cursor.getInt(statusIndex),
                reason = if (reasonIndex >= 0) cursor.getInt(reasonIndex) else 0,
                bytesSoFar = if (bytesIndex >= 0) cursor.getLong(bytesIndex) else 0L,
                totalBytes = if (totalIndex >= 0) cursor.getLong(totalIndex) else 0L,
            )
            if (newest == null || snapshot.downloadId > newest.downloadId) {
                newest = snapshot
            }
        }
        return newest
    }

    /**
     * Lookup errors and a service of another type both map to null, which isAvailable reports as
     * false.
     */
    private fun getDownloadManager(): DownloadManager? = runCatching {
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)
    }.getOrNull()

    private companion object {
        /** Substring identifying model pack download URLs. */
        const val MODEL_URI_MARKER = "/translate/offline/"
    }
}
