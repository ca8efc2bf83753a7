package com.jalnoria.android.base.migration

/** Pending restore sign-in request. */
data class PendingRestoreSignIn(
    val account: String,
    val useInstalledIdentity: Boolean
)
