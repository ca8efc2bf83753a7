package com.jalnoria.android.migration.v2.restore

import android.content.Context
import com.jalnoria.android.base.utils.FilePathManager
import java.io.File

/**
 * Resolved filesystem paths used by the restore: the real database and
 * attachment locations, and the staging/work paths the import writes to.
 */
data class RestorePaths(
    val realDbPath: String,
    val realAttachmentDir: String,
    val stagingDbPath: String,
    val attachmentsStagingDir: String,
    val containerWorkFile: String,
    /** Directory the streamed files are spooled into. */
    val spoolDir: String,
) {
    companion object {
        const val WORK_DIR_NAME = "migration_restore_work"
        const val SPOOL_DIR_NAME = "spool"
        const val ATTACHMENTS_DIR_NAME = "attachments"
        /**
         * realDbPath uses this file name as it stands, while the staging copy adds a "staging_"
         * prefix, so the two never share a file.
         */
        private const val STAGING_DB_FILE = "tt_wcdb_database.db"

        fun forContext(context: Context): RestorePaths {
            // Staging database and container go under filesDir; attachment
            // staging and spool go under the FilePathManager base dir.
            val workFilesDir = File(context.filesDir, WORK_DIR_NAME)
            // This directory has the same name as workFilesDir but a different root. Clearing one
            // does not touch the other.
            val workBaseDirFile = File(FilePathManager.getBaseDirFile(), WORK_DIR_NAME)
            return RestorePaths(
                realDbPath = context.getDatabasePath(STAGING_DB_FILE).absolutePath,
                realAttachmentDir = FilePathManager.getAttachmentDir().absolutePath,
                stagingDbPath = File(workFilesDir, "staging_$STAGING_DB_FILE").absolutePath,
                attachmentsStagingDir = File(workBaseDirFile, ATTACHMENTS_DIR_NAME).absolutePath,
                containerWorkFile = File(workFilesDir, "container.ttmig").absolutePath,
                spoolDir = File(workBaseDirFile, SPOOL_DIR_NAME).absolutePath,
            )
        }
    }
}
