package com.jalnoria.android.migration.v2.restore

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream

/**
 * Durable on-disk record of a **pending promote**, stored as JSON in the app's files directory.
 * Only the [PromoteMarker] metadata is persisted here.
 */
class PromoteMarkerStore(private val context: Context) {

    private val gson = Gson()

    private val markerFile: File get() = File(context.filesDir, MARKER_FILE_NAME)
    private val tmpFile: File get() = File(context.filesDir, MARKER_TMP_NAME)

    /**
     * This is true for a corrupt file too; it only checks that the file exists, not that it
     * parses.
     */
    fun exists(): Boolean = markerFile.exists()

    /**
     * Atomically persists the marker: serialize to `<marker>.tmp`, `flush()` + `fd.sync()`, rename. Never leaves a
     * half-written marker. Throws on IO failure.
     */
    fun write(marker: PromoteMarker) {
        val json = gson.toJson(marker)
        try {
            FileOutputStream(tmpFile).use { out ->
                out.write(json.toByteArray(Charsets.UTF_8))
                out.flush()
                // The sync forces the bytes to storage before the rename, so a crash after the
                // rename cannot leave an empty or partial marker under the final name.
                out.fd.sync()
            }
            // If the first rename fails, the existing marker is deleted and the rename is tried
            // once more. A second failure throws, and the catch below removes the tmp file.
            if (!tmpFile.renameTo(markerFile)) {
                markerFile.delete()
                check(tmpFile.renameTo(markerFile)) { "rename $MARKER_TMP_NAME → $MARKER_FILE_NAME failed" }
            }
            L.i { "[MigrationV2][Promote] marker written stagingDb=${marker.stagingDbPath}" }
        } catch (t: Throwable) {
            tmpFile.delete() // clean up the tmp on failure
            throw t
        }
    }

    /**
     * The current marker, or null when none exists (or the file is unreadable). Callers that must distinguish an
     * "unreadable marker" from a genuinely absent one use [readChecked] instead.
     */
    fun read(): PromoteMarker? = when (val result = readChecked()) {
        is ReadResult.Present -> result.marker
        // Corrupt is folded into null here, so this caller cannot tell it apart from Absent.
        ReadResult.Absent, ReadResult.Corrupt -> null
    }

    /**
     * Fail-closed read: a marker whose FILE EXISTS but cannot be parsed is [ReadResult.Corrupt], NOT absent.
     */
    fun readChecked(): ReadResult {
        if (!markerFile.exists()) return ReadResult.Absent // genuinely no marker
        return try {
            val marker = gson.fromJson(markerFile.readText(Charsets.UTF_8), PromoteMarker::class.java)
            // Gson returns null rather than throwing for empty content, so a zero-length marker
            // file ends up here as Corrupt.
            if (marker == null) {
                L.e { "[MigrationV2][Promote] marker file present but parsed to null → corrupt" }
                ReadResult.Corrupt
            } else {
                ReadResult.Present(marker)
            }
        } catch (t: Throwable) {
            L.e { "[MigrationV2][Promote] marker unreadable (file present) → corrupt: ${t.stackTraceToString()}" }
            ReadResult.Corrupt
        }
    }

    /** Removes the marker and any stray tmp file, ignoring delete failures. */
    fun clear() {
        runCatching { markerFile.delete() }
        runCatching { tmpFile.delete() }
        L.i { "[MigrationV2][Promote] marker cleared" }
    }

    sealed interface ReadResult {
        data object Absent : ReadResult
        data class Present(val marker: PromoteMarker) : ReadResult
        data object Corrupt : ReadResult
    }

    companion object {
        const val MARKER_FILE_NAME = "migration_promote.marker"
        const val MARKER_TMP_NAME = "migration_promote.marker.tmp"
    }
}
