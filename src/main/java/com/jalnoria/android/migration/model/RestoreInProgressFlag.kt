package com.jalnoria.android.migration.model

/**
 * Restore-in-progress marker.
 */
data class RestoreInProgressFlag(
    val state: String,
    val startedAt: Long,
    val sourceBackupUri: String,
    val phase: String = "IMPORTING",
    val account: String? = null,
    val identityPublishFailed: Boolean = false,
)
