package com.jalnoria.android.migration.v2.restore

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.RestoreInProgressFlag
import com.jalnoria.android.migration.model.RestorePhase
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream

/**
 * Persists the restore-in-progress state as a single JSON file:
 *  - exists → a restore is in progress + which [RestorePhase] it's at
 *  - absent → no restore in progress
 *
 * Atomic persist (write tmp + fsync + rename) keeps the flag crash-consistent.
 */
class RestoreFlagStore(private val context: Context) {

    private val gson = Gson()
    private val flagFile: File get() = File(context.filesDir, FLAG_FILE_NAME)
    private val tmpFile: File get() = File(context.filesDir, TMP_FILE_NAME)

    fun exists(): Boolean = flagFile.exists()

    /**
     * Record a freshly-installed restore: writes a new flag at phase=IMPORTING.
     */
    fun begin(sourceBackupUri: String, account: String) {
        writeAtomic(
            RestoreInProgressFlag(
                state = FLAG_STATE_RESTORING,
                startedAt = System.currentTimeMillis(),
                sourceBackupUri = sourceBackupUri,
                phase = "IMPORTING",
                account = account,
            ),
        )
        // account logged only as a kind (phone vs email) — never the literal value.
        L.i { "[MigrationV2][RestoreFlag] begin phase=IMPORTING accountKind=${if (account.contains('@')) "email" else "phone"}" }
    }

    /**
     * Write [phase], preserving `startedAt`, `sourceBackupUri`, `account` and
     * `identityPublishFailed` from the current flag.
     */
    fun advance(phase: RestorePhase) {
        val current = read()
        writeAtomic(
            RestoreInProgressFlag(
                state = FLAG_STATE_RESTORING,
                startedAt = current?.startedAt ?: System.currentTimeMillis(),
                sourceBackupUri = current?.sourceBackupUri.orEmpty(),
                phase = phase.name,
                account = current?.account,
                identityPublishFailed = current?.identityPublishFailed ?: false,
            ),
        )
        L.i { "[MigrationV2][RestoreFlag] advance phase=${phase.name}" }
    }

    /**
     * Mark the installed identity unusable; the ONLY write is
     * `flag.copy(identityPublishFailed = true)`. No-op when no flag is on disk.
     */
    fun markIdentityPublishFailed() {
        val current = read()
        if (current == null) {
            L.w { "[MigrationV2][RestoreFlag] identity publish failed but no flag on disk — nothing to mark" }
            return
        }
        // copy keeps the phase, account and every other field, so only the failure bit changes.
        writeAtomic(current.copy(identityPublishFailed = true))
        L.w { "[MigrationV2][RestoreFlag] installed identity marked unusable — next restore sign-in generates a fresh one" }
    }

    /** The current [RestorePhase], or null when no restore is in progress. */
    fun currentPhase(): RestorePhase? =
        read()?.let { RestorePhase.fromName(it.phase) }

    /**
     * One-shot consume of the [RestorePhase.COMPLETED] phase: returns `true`
     * and clears the persisted flag. No-op returning `false` when
     * the phase is not COMPLETED.
     */
    fun consumeCompleted(): Boolean {
        // An unreadable flag gives a null phase, so this returns false and leaves the file in
        // place.
        if (currentPhase() != RestorePhase.COMPLETED) return false
        clear()
        return true
    }

    /**
     * One-shot consume of a [RestorePhase.SIGNING_IN] phase for [account]: clears the
     * flag and returns `true` when the flag is at SIGNING_IN and its account matches
     * [account] (both trimmed). No-op returning `false` otherwise or for a blank account.
     */
    fun consumeSigningInFor(account: String): Boolean {
        if (account.isBlank()) return false
        val flag = read() ?: return false
        if (RestorePhase.fromName(flag.phase) != RestorePhase.SIGNING_IN) return false
        // A flag with a null account never matches, because a blank account was rejected above.
        if (flag.account?.trim() != account.trim()) return false
        clear()
        L.i { "[MigrationV2][RestoreFlag] SIGNING_IN flag for an already-logged-in account consumed as COMPLETED" }
        return true
    }

    fun read(): RestoreInProgressFlag? {
        if (!flagFile.exists()) return null
        return try {
            // An empty or corrupt file yields null here (Gson returns null for empty input). In
            // that case exists() stays true while read() and currentPhase() report no restore.
            gson.fromJson(flagFile.readText(Charsets.UTF_8), RestoreInProgressFlag::class.java)
        } catch (t: Throwable) {
            L.e { "[MigrationV2][RestoreFlag] flag unreadable: ${t.stackTraceToString()}" }
            null
        }
    }

    fun clear() {
        // runCatching keeps clear from throwing. A missing file or a failed delete passes
        // silently.
        runCatching { flagFile.delete() }
        runCatching { tmpFile.delete() }
        L.i { "[MigrationV2][RestoreFlag] cleared" }
    }

    /** write-tmp + fsync + rename; rollback deletes the tmp on any failure. */
    private fun writeAtomic(flag: RestoreInProgressFlag) {
        val json = gson.toJson(flag)
        var wrote = false
        try {
            FileOutputStream(tmpFile).use { fos ->
                fos.write(json.toByteArray(Charsets.UTF_8))
                fos.flush()
                // The bytes are synced to disk before the rename, so the renamed flag never holds
                // partial content after a crash.
                fos.fd.sync()
            }
            // If renameTo fails, the existing flag is deleted and the rename retried once. A
            // second failure throws IllegalStateException.
            if (!tmpFile.renameTo(flagFile)) {
                flagFile.delete()
                if (!tmpFile.renameTo(flagFile)) error("rename $TMP_FILE_NAME → $FLAG_FILE_NAME failed")
            }
            wrote = true
        } finally {
            // On any failure the tmp file is removed and the exception still propagates to the
            // caller.
            if (!wrote) tmpFile.delete()
        }
    }

    companion object {
        /**
         * Both files live in filesDir, so the rename stays within one directory.
         */
        const val FLAG_FILE_NAME = "migration_restore_in_progress.flag"
        const val TMP_FILE_NAME = "migration_restore_in_progress.flag.tmp"

        /** State value written into every flag. */
        const val FLAG_STATE_RESTORING = "RESTORING"
    }
}
