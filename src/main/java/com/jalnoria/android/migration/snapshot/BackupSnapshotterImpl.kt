/*
 * Takes a file copy of the WCDB chat database for migration. It pauses WAL auto-checkpointing and
 * tries a passive checkpoint as a best-effort step. It then retries a truncate checkpoint under a
 * time cap and copies the main database file to the temp path. Auto-checkpointing is set again in
 * finally, and all work runs on the IO dispatcher.
 */
package com.jalnoria.android.migration.snapshot

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationException
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.io.copyTo
import org.jalnoria.app.database.WCDB

/**
 * Disables WAL auto-checkpoint, flushes the WAL with a passive and then a truncate
 * checkpoint, and copies the DB to migration_temp/chat.db.tmp.
 */
@Singleton
class BackupSnapshotterImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val wcdb: WCDB,
) : BackupSnapshotter {

    /**
     * Test hook: when non-null, used instead of the WCDB-backed ops.
     */
    @Volatile
    internal var overrideOps: SnapshotDbOps? = null

    override suspend fun takeSnapshot(): File = withContext(Dispatchers.IO) {
        val targetFile = BackupSnapshotter.tmpFilePath(context)
        targetFile.parentFile?.mkdirs()
        if (targetFile.exists()) targetFile.delete()

        val ops = overrideOps ?: WcdbSnapshotDbOps(wcdb.db)

        ops.execute(PRAGMA_DISABLE_AUTOCHECKPOINT)

        try {
            // This step is best effort: a failure is only logged, and the truncate checkpoint
            // below still runs.
            runCatching { ops.passiveCheckpoint() }.exceptionOrNull()?.let {
                L.w { "[Migration] passiveCheckpoint failed (non-blocking): ${it.message}" }
            }

            try {
                // If every attempt fails, the loop makes 3 attempts and waits 500 ms after each,
                // about 1.5 s plus checkpoint time, which stays under the 5 s cap.
                withTimeout(TRUNCATE_TIMEOUT_MS) {
                    var lastError: Throwable? = null
                    repeat(TRUNCATE_MAX_ATTEMPTS) { attempt ->
                        val result = runCatching { ops.truncateCheckpoint() }
                        // The first success leaves the withTimeout block, skipping the remaining
                        // attempts and the throw.
                        if (result.isSuccess) return@withTimeout
                        lastError = result.exceptionOrNull()
                        L.w { "[Migration] truncateCheckpoint attempt=${attempt + 1} failed: ${result.exceptionOrNull()?.message}" }
                        delay(TRUNCATE_RETRY_DELAY_MS)
                    }
                    // This is not a TimeoutCancellationException, so it passes the catch below
                    // unchanged.
                    throw MigrationException.SnapshotFailed("truncateCheckpoint exhausted retries", lastError)
                }
            } catch (e: TimeoutCancellationException) {
                throw MigrationException.SnapshotFailed(
                    "truncateCheckpoint timed out after ${TRUNCATE_TIMEOUT_MS}ms", e
                )
            }

            // Only the main database file is copied, so the snapshot depends on the truncate
            // checkpoint having moved the WAL contents into it.
            val source = context.getDatabasePath("tt_wcdb_database.db")
            L.i { "[Migration] snapshot copyTo sourceSize=${source.length()} target=${targetFile.absolutePath}" }
            try {
                source.copyTo(targetFile, overwrite = true)
            } catch (e: IOException) {
                // This removes any partial copy before rethrowing.
                targetFile.delete()
                throw MigrationException.SnapshotFailed("snapshot copy failed: ${e.message}", e)
            }
        } finally {
            // This sets a fixed threshold of 1000 pages rather than the earlier value, and a
            // failure is only logged so it cannot replace the try's result or exception.
            runCatching { ops.execute(PRAGMA_RESTORE_AUTOCHECKPOINT) }.exceptionOrNull()?.let {
                L.w { "[Migration] restore autoCheckpoint failed: ${it.message}" }
            }
        }
        targetFile
    }

    private companion object {
        /**
         * Upper bound for the whole truncateCheckpoint + retries path.
         */
        const val TRUNCATE_TIMEOUT_MS = 5_000L

        const val TRUNCATE_MAX_ATTEMPTS = 3
        const val TRUNCATE_RETRY_DELAY_MS = 500L

        /**
         * Auto-checkpoint is disabled while the snapshot is taken
         * and restored afterwards in the finally block.
         */
        const val PRAGMA_DISABLE_AUTOCHECKPOINT = "PRAGMA wal_autocheckpoint = 0"
        const val PRAGMA_RESTORE_AUTOCHECKPOINT = "PRAGMA wal_autocheckpoint = 1000"
    }
}
