package com.jalnoria.android.setting.repo

/** Outcome of an account-scoped setting mutation. */
sealed interface AccountMutationResult {
    /** The mutation was applied. */
    data object Applied : AccountMutationResult

    /** Another mutation is in progress. */
    data object Busy : AccountMutationResult

    /** The mutation was refused, with an optional message. */
    data class Rejected(val message: String?) : AccountMutationResult

    /** The active account was no longer the mutation's account. */
    data object StaleAccount : AccountMutationResult

    /** The change was accepted, but committing it locally failed with [cause]. */
    data class AcceptedLocalCommitFailed(val cause: Exception) : AccountMutationResult
}
