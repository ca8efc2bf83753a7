/*
 * Closed set of states a translate model moves through: not started, downloading with byte
 * progress, ready, or failed with a retry time.
 */
package com.jalnoria.android.chat.translate.model

sealed interface ModelState {
    data object NotStarted : ModelState

    data class Downloading(val bytesSoFar: Long, val totalBytes: Long, val stuck: Boolean) : ModelState

    data object Ready : ModelState

    data class Failed(val reason: FailureReason, val nextRetryAtMs: Long) : ModelState
}
