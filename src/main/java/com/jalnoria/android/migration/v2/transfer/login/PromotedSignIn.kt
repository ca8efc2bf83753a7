package com.jalnoria.android.migration.v2.transfer.login

/**
 * State of the promoted sign-in.
 */
sealed interface PromotedSignIn {
    /**
     * Idle, Running and Done carry no data, so each is one shared instance.
     */
    data object Idle : PromotedSignIn
    data object Running : PromotedSignIn
    data object Done : PromotedSignIn

    data class Failed(
        val message: String?,
        /** Whether the failed sign-in may be retried. */
        val retryable: Boolean,
    ) : PromotedSignIn
}
