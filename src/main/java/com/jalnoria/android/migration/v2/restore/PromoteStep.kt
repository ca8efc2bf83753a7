package com.jalnoria.android.migration.v2.restore

import android.content.Context
import com.jalnoria.android.base.log.WCDBKeyUnavailableException
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationException
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.WCDBKeyManager

/**
 * Promote phase machine: moves a restored staging database and its attachments into the
 * real paths.
 *
 *  - P0 write the promote marker before any destructive step.
 *  - P1 install the staging key via [WCDBKeyManager].
 *  - P2 move the db file STAGING->REAL, then its sidecars.
 *  - P3 move attachment files STAGING->REAL.
 *  - P4 clear the marker.
 *
 * Crash recovery = redo: [resumeIfPending] re-runs P1..P4 when a marker is found. If the
 * staging key can no longer be decrypted, the staging products and the marker are dropped and
 * [MigrationException.RestoreAbortedCleanState] is thrown.
 *
 * The db file is never written to the real path by this class; it is renamed (or copied as a
 * fallback) into place.
 */
class PromoteStep(
    private val context: Context,
    private val markerStore: PromoteMarkerStore = PromoteMarkerStore(context),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    /**
     * Directory lister used for recursive attachment-tree walks. Injected (default =
     * `File.listFiles()`). Null from a walker over an EXISTING dir is an I/O error, not
     * emptiness — we must never delete+return there (would silently drop attachments).
     */
    private val dirLister: (File) -> Array<File>? = { it.listFiles() }
) {
    /** Outcome of [resumeIfPending]. */
    sealed interface ResumeResult {
        /**
         * Returned both for a corrupt marker and for a marker whose staging db and attachments dir
         * are both gone.
         */
        data object DiscardedToCleanState : ResumeResult
        data object NothingToResume : ResumeResult
        data object ResumedWithData : ResumeResult
    }

    companion object {
        /**
         * Only these two are carried over from staging. The other live suffixes are deleted but
         * not replaced.
         */
        private val STAGING_SIDECAR_SUFFIXES = listOf("-wal", "-shm")
        // Every file that may sit next to a live db; all are swept before the staging db is moved in.
        private val LIVE_SIDECAR_SUFFIXES = listOf("-wal", "-shm", "-journal", "-first.material", "-last.material", "-incremental.material")

        /** True when the staging db is gone and the real db exists. */
        fun isDatabasePromoted(stagingDbPath: String, realDbPath: String): Boolean =
            !File(stagingDbPath).exists() && File(realDbPath).exists()

    }

    /**
     * P0-P4 — persist one [PromoteMarker] for [stagingDbPath], then install the key, move the
     * db file and attachments, and clear the marker. Runs on [ioDispatcher].
     */
    suspend fun promote(
        stagingDbPath: String,
        stagingKey: ByteArray?,
        attachmentsStagingDir: String,
        realDbPath: String,
        realAttachmentDir: String
    ) {
        withContext(ioDispatcher) {
            // Checked before P0 so that a missing staging db never leaves a marker behind.
            if (!File(stagingDbPath).exists()) {
                throw MigrationException.RestoreFailed("staging db missing at promote: $stagingDbPath")
            }
            // P0 — marker hits disk before ANY destructive step.
            val marker = PromoteMarker.create(stagingDbPath, stagingKey, attachmentsStagingDir, realDbPath, realAttachmentDir)
            // From this point on, a crash at any step leaves the marker, and resumeIfPending
            // redoes P1..P4. Every phase tolerates work that is already done.
            markerStore.write(marker)
            L.i { "[MigrationV2][Promote] P0 marker written; begin promote" }
            runPhases(marker)
        }
    }

    /**
     * Crash recovery hook. Marker absent → nothing pending. Marker present → re-run P1..P4
     * (every move phase is safe to re-run), unless both staging products are gone, in which
     * case the marker is cleared. A corrupt marker is cleared as well.
     */
    suspend fun resumeIfPending(): ResumeResult {
        return withContext(ioDispatcher) {
            when (val ck = markerStore.readChecked()) {
                PromoteMarkerStore.ReadResult.Absent -> ResumeResult.NothingToResume
                is PromoteMarkerStore.ReadResult.Present -> {
                    val marker = ck.marker
                    L.i { "[MigrationV2][Promote] resumeIfPending: marker found, re-doing P1..P4" }
                    val stagingDbPresent = File(marker.stagingDbPath).exists()
                    val stagingAttachmentsPresent = File(marker.attachmentsStagingDir).exists()
                    if (!stagingDbPresent && !stagingAttachmentsPresent) {
                        // Nothing is re-run here; only the marker is dropped.
                        L.w { "[MigrationV2][Promote] resume: staging products gone → discard half-promote (clean net-install)" }
                        markerStore.clear()
                        ResumeResult.DiscardedToCleanState
                    } else {
                        runPhases(marker)
                        ResumeResult.ResumedWithData
                    }
                }
                PromoteMarkerStore.ReadResult.Corrupt -> {
                    L.e { "[MigrationV2][Promote] resume: corrupt marker → discard to clean net-install state" }
                    markerStore.clear()
                    ResumeResult.DiscardedToCleanState
                }
            }
        }
    }

    private fun runPhases(marker: PromoteMarker) {
        // P1 — install the key. An unrecoverable staging key (invalidated Keystore alias) drops
        // the staging products and the marker, falling back to the clean net-install state.
        val key: ByteArray? = try {
            // Staging products are discarded before the marker is cleared. If a crash happens
            // between the two, resume finds both staging products gone and just clears the marker.
            marker.stagingKey()
        } catch (t: WCDBKeyUnavailableException) {
            L.e { "[MigrationV2][Promote] P1 staging key unrecoverable (Keystore alias invalidated) → abort to clean net-install state: ${t.stackTraceToString()}" }
            discardStagingProducts(marker)
            markerStore.clear()
            throw MigrationException.RestoreAbortedCleanState(
                "promote aborted: staging key unrecoverable; fell back to clean net-install state",
                t,
            )
        }
        // A null key leaves whatever key is already installed unchanged.
        if (key != null) {
            try {
                // The key is installed before the db file is moved into place. On resume it is
                // installed again each time.
                WCDBKeyManager.installKey(context, key)
            } catch (t: Throwable) {
                L.e { "[MigrationV2][Promote] P1 installKey failed: ${t.stackTraceToString()}" }
                throw MigrationException.RestoreFailed("P1 installKey failed", t)
            }
            L.i { "[MigrationV2][Promote] P1 key installed" }
        } else {
            L.i { "[MigrationV2][Promote] P1 no staging key (plaintext debug build) — skip key install" }
        }

        // P2 — db file STAGING->REAL.
        moveDatabaseFile(marker.stagingDbPath, marker.realDbPath)
        L.i { "[MigrationV2][Promote] P2 db file in place" }

        // P3 — attachment files into the real attachments dir.
        moveAttachments(marker.attachmentsStagingDir, marker.realAttachmentDir)
        L.i { "[MigrationV2][Promote] P3 attachments in place" }

        // P4 — marker clear.
        markerStore.clear()
        L.i { "[MigrationV2][Promote] P4 marker cleared; promote complete" }
    }

    private fun discardStagingProducts(marker: PromoteMarker) {
        StagingDatabase.deleteStagingArtifacts(marker.stagingDbPath)
        // A failed delete is ignored; the marker is still cleared and the abort still thrown.
        runCatching { File(marker.attachmentsStagingDir).deleteRecursively() }
        L.i { "[MigrationV2][Promote] staging products discarded after unrecoverable abort" }
    }

    // ---- phase internals -------------------------------------------------------------

    private fun moveDatabaseFile(stagingDbPath: String, realDbPath: String) {
        val realDb = File(realDbPath)
        // A mkdirs failure is ignored here. The rename or copy that follows then fails and raises
        // RestoreFailed.
        realDb.parentFile?.let { runCatching { it.mkdirs() } }
        val stagingDb = File(stagingDbPath)
        // Staging db present → sweep stale live sidecars, then replace the live db.
        // Staging absent → the move already happened; the real db must exist.
        if (stagingDb.exists()) {
            for (suffix in LIVE_SIDECAR_SUFFIXES) {
                val stale = File(realDbPath + suffix)
                // Old -wal, -shm or -journal files next to the new db would be read as if they
                // belonged to it. Failing here, before the move, leaves the old live db and the
                // marker untouched.
                if (stale.exists() && !stale.delete()) {
                    throw MigrationException.RestoreFailed("P2 could not remove stale live sidecar ${suffix}")
                }
            }
            if (!atomicMove(stagingDb, realDb)) {
                throw MigrationException.RestoreFailed("P2 move db failed $stagingDbPath → $realDbPath")
            }
        } else if (!realDb.exists()) {
            throw MigrationException.RestoreFailed("P2 db file missing at both staging and real paths")
        }
        // This loop also runs when the staging db is already gone, so sidecars left behind by a
        // crash between the db move and their own move are still moved on resume.
        for (suffix in STAGING_SIDECAR_SUFFIXES) {
            val src = File(stagingDbPath + suffix)
            if (src.exists() && !atomicMove(src, File(realDbPath + suffix))) {
                // A missing -wal/-shm next to the new db may leave it row-incomplete; keep the marker for retry.
                L.e { "[MigrationV2][Promote] P2 sidecar move failed suffix=${suffix}; keep marker for retry" }
                throw MigrationException.RestoreFailed(
                    "P2 sidecar move failed suffix=${suffix}; DB may be row-incomplete, keep marker for retry"
                )
            }
        }
    }

    /**
     * Move staging attachments into the real attachments dir, then drop staging. A colliding
     * name keeps an existing target at least as long as the staging file; the copy fallback
     * verifies a full-length write before deleting its source.
     */
    private fun moveAttachments(stagingDirPath: String, realDirPath: String) {
        val stagingDir = File(stagingDirPath)
        // A missing dir also happens on resume after P3 has already finished and deleted the
        // staging dir.
        if (!stagingDir.exists()) return  // zero-attachments bundle — nothing to promote
        val realDir = File(realDirPath)
        realDir.mkdirs()
        moveTree(stagingDir, realDir)
        // Remove staging top-level leftovers.
        runCatching { stagingDir.deleteRecursively() }
    }

    // Recursive move: plain rename per entry where target sub-path free; dirs merged recursively.
    private fun moveTree(srcDir: File, dstDir: File) {
        // null from an existing dir is an I/O error; fail and keep the marker so the promote is redone.
        val children = dirLister(srcDir)
            ?: throw MigrationException.RestoreFailed("P3 listFiles returned null for existing staging dir ${srcDir.absolutePath} (I/O error); keep marker for retry")
        for (file in children) {
            val target = File(dstDir, file.name)
            if (file.isDirectory) {
                // Directories are merged, not replaced. The delete below only succeeds once the
                // staging dir is empty; anything left over is removed by deleteRecursively in
                // moveAttachments.
                target.mkdirs()
                moveTree(file, target)
                runCatching { file.delete() }
            } else {
                // An existing target at least as long as the staging file is kept; the staging
                // copy is dropped. A shorter target is replaced from staging.
                if (target.exists() && target.length() >= file.length()) {
                    // On a resumed run, this also covers a file whose copy finished but whose
                    // source delete failed. The target is already complete, so only the staging
                    // leftover goes.
                    runCatching { file.delete() }
                } else if (atomicMove(file, target)) {
                    // moved
                } else {
                    L.e { "[MigrationV2][Promote] P3 attachment move AND copy both failed name=${file.forLog()}; keep marker for retry" }
                    throw MigrationException.RestoreFailed("P3 attachment move failed name=${file.forLog()}; keep marker for retry")
                }
            }
        }
    }

    /** No attachment names in logs; dirs/extensions are structural. */
    private fun File.forLog(): String =
        if (isDirectory) name else "file(*.${extension}, nameLen=${name.length})"

    /** Rename; on failure copy+delete. Returns success.
     *  The copy fallback verifies a full-length write before deleting the source. */
    private fun atomicMove(src: File, dst: File): Boolean {
        // renameTo reports failure by returning false rather than throwing, so the copy fallback
        // below covers cases where a plain rename is refused.
        if (src.renameTo(dst)) return true
        return try {
            if (src.isDirectory) {
                src.copyRecursively(dst, overwrite = true)
                // A delete failure after a completed copy only costs disk space.
                if (!src.deleteRecursively()) {
                    L.w { "[MigrationV2][Promote] move fallback: src dir delete failed (copy ok) name=${src.forLog()}" }
                }
            } else {
                src.copyTo(dst, overwrite = true)
                // The source is still intact here. A short copy is deleted and false is returned,
                // so the caller throws and keeps the marker instead of losing the only full copy.
                if (dst.length() != src.length()) {
                    L.e { "[MigrationV2][Promote] move fallback copy truncated name=${src.forLog()} srcLen=${src.length()} dstLen=${dst.length()}" }
                    runCatching { dst.delete() }
                    // Returning false makes moveTree or moveDatabaseFile throw RestoreFailed, so
                    // the marker stays for a retry.
                    return false
                }
                if (!src.delete()) {
                    L.w { "[MigrationV2][Promote] move fallback: src delete failed (copy ok) name=${src.forLog()}" }
                }
            }
            true
        } catch (t: Throwable) {
            // Copy exceptions become false, and the callers turn that into RestoreFailed.
            L.e { "[MigrationV2][Promote] move fallback failed ${src.name}: ${t.stackTraceToString()}" }
            false
        }
    }

}
