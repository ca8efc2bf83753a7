package com.jalnoria.android.chat.translate.model

/**
 * Read-only snapshot of a model's failure-tracking state.
 */
data class ModelFailureRecord(
    val failCount: Int = 0,
    val lastAttemptAtMs: Long = 0L,
    val lastReason: String? = null,
    val nextRetryAtMs: Long = 0L,
)
