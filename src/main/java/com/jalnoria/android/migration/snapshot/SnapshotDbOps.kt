package com.jalnoria.android.migration.snapshot

/**
 * Snapshot-stage database primitives used by [BackupSnapshotter]. The
 * real binding ([WcdbSnapshotDbOps]) wraps a WCDB `Database`.
 */
interface SnapshotDbOps {

    fun execute(sql: String)

    /**
     * Failure is signalled by throwing, and the caller retries.
     */
    fun truncateCheckpoint()

    fun passiveCheckpoint()
}
