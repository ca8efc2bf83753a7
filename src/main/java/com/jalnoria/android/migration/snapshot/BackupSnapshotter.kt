package com.jalnoria.android.migration.snapshot

import android.content.Context
import java.io.File

/**
 * Flush + truncate + copy to tmp. Throws MigrationException.SnapshotFailed on error;
 * safe to call repeatedly (overwrites the previous tmp file).
 */
interface BackupSnapshotter {
    suspend fun takeSnapshot(): File

    companion object {
        const val TMP_DIR_NAME = "migration_temp"
        const val TMP_FILE_NAME = "chat.db.tmp"

        /**
         * Resolves to filesDir/migration_temp/chat.db.tmp, the same path on every call, so each
         * snapshot replaces the last.
         */
        fun tmpFilePath(context: Context): File =
            File(File(context.filesDir, TMP_DIR_NAME), TMP_FILE_NAME)
    }
}
