package com.jalnoria.android.migration.v2.restore

import android.content.Context
import android.os.StatFs
import android.system.ErrnoException
import android.system.OsConstants
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.FilePathManager
import com.jalnoria.android.migration.model.MigrationException
import java.io.File

/**
 * Free-space budget for a restore:
 *
 *  - **Pre-check** ([precheck]): before extracting, require
 *    `declaredBytes × 2 + MARGIN_BYTES + FIXED_OVERHEAD_BYTES` bytes free, or
 *    [UNKNOWN_SIZE_FLOOR_BYTES] when the declared size is 0 or unknown.
 *  - **Low-water mark** ([requireHeadroom]): when free space is below [LOW_WATER_BYTES], abort
 *    with a terminal `OutOfSpace` instead of running into ENOSPC later.
 *  - **Classification**: [isOutOfSpace] recognises ENOSPC anywhere in a cause chain, either by
 *    errno or by a known message fragment.
 *
 * Free space is the minimum over the probed app-internal volumes.
 */
class StorageGuard(
    private val volumes: List<File>,
    private val freeBytes: (File) -> Long? = { file ->
        val stat = StatFs(file.absolutePath)
        val available = stat.availableBytes
        // A volume reporting totalBytes == 0 gives no usable figure and is skipped.
        if (stat.totalBytes > 0) available else null
    },
) {
    companion object {
        /**
         * Binary megabyte, 1,048,576 bytes, so 256L * MB is 268,435,456 bytes.
         */
        private const val MB = 1024L * 1024L

        /** Free space below which [requireHeadroom] aborts. */
        const val LOW_WATER_BYTES: Long = 256L * MB

        /** Fixed extra space added to the pre-check when the declared size is known. */
        const val FIXED_OVERHEAD_BYTES: Long = 128L * MB

        /** Required free space when the declared archive size is 0 or unknown. */
        const val UNKNOWN_SIZE_FLOOR_BYTES: Long = 512L * MB

        /** Safety margin added to the pre-check when the declared size is known. */
        const val MARGIN_BYTES: Long = 256L * MB


        /** Case-insensitive message fragments that indicate a full disk. */
        private val OUT_OF_SPACE_MARKERS = listOf(
            "enospc", "no space left", "not enough space", "insufficient space",
            "disk is full", "database or disk is full",
        )

        /** The app-internal volumes: the files dir and, if it resolves, the base data dir. */
        fun forContext(context: Context): StorageGuard = StorageGuard(
            listOfNotNull(
                context.filesDir,
                runCatching { FilePathManager.getBaseDirFile() }.getOrNull(),
            ),
        )

        /** True if any throwable in the cause chain carries errno ENOSPC or an out-of-space message. */
        fun isOutOfSpace(t: Throwable): Boolean = generateSequence(t, Throwable::cause).any { cause ->
            if (cause is ErrnoException && cause.errno == OsConstants.ENOSPC) {
                // An ENOSPC errno matches even when the message carries none of the markers.
                return@any true
            }

            // A throwable with no message does not match here, but the rest of the cause chain is
            // still checked.
            cause.message?.let { msg ->
                OUT_OF_SPACE_MARKERS.any { msg.contains(it, ignoreCase = true) }
            } ?: false
        }
    }

    data class Verdict(val requiredBytes: Long, val availableBytes: Long) {
        /**
         * Exactly the required amount counts as enough.
         */
        val sufficient: Boolean get() = availableBytes >= requiredBytes
    }

    /** Compares the space needed for an archive of [declaredBytes] against the free space. */
    fun precheck(declaredBytes: Long): Verdict {
        val required = if (declaredBytes > 0) {
            // Example: a declared 1 GiB archive needs 2048 + 256 + 128 = 2432 MiB free.
            declaredBytes * 2 + MARGIN_BYTES + FIXED_OVERHEAD_BYTES
        } else {
            // Negative declared sizes also land here, so any size of 0 or below uses the flat
            // floor.
            UNKNOWN_SIZE_FLOOR_BYTES
        }
        // Free space is sampled once, at this call, and can change before extraction starts.
        return Verdict(required, availableBytes())
    }

    /** The smallest free space among the volumes that could be probed; [Long.MAX_VALUE] if none. */
    fun availableBytes(): Long = volumes
        .mapNotNull { dir -> runCatching { freeBytes(dir) }.getOrNull() }
        .minOrNull() ?: Long.MAX_VALUE

    /** Throws `OutOfSpace` when free space is below [LOW_WATER_BYTES]. */
    fun requireHeadroom(where: String) {
        // When no volume can be probed this is Long.MAX_VALUE, so the check never throws.
        val available = availableBytes()
        if (available < LOW_WATER_BYTES) {
            // Integer division rounds down for the log, e.g. 200.9 MiB logs as 200MB; the
            // exception keeps exact bytes.
            L.e { "[MigrationV2][Restore] out of space at $where free=${available / MB}MB" }

            throw MigrationException.OutOfSpace(
                "out of space at $where free=${available}B"
            )
        }
    }
}
