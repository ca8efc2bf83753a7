package com.jalnoria.android.base.migration

import android.content.Context
import android.content.Intent
import android.os.Parcelable

/**
 * Entry point for the fresh-install target's migration-import UI.
 */
interface MigrationImportLauncher {

    /** True when a fresh-install credential import is currently offered. */
    fun isImportOffered(): Boolean

    /** True when P2P migration is offered. */
    fun isP2pMigrationOffered(context: Context): Boolean

    /** True when this is a fresh-install migration target. */
    fun isFreshInstallTarget(): Boolean

    /**
     * Build the migration source chooser intent for [account].
     */
    fun createSourceChooserIntent(context: Context, account: String, pendingSignIn: Parcelable? = null): Intent

    /**
     * Build the P2P receive intent.
     */
    fun createP2pReceiveIntent(
        context: Context,
        account: String,
        sameDevice: Boolean = false,
        scanDesktop: Boolean = false,
        pendingSignIn: Parcelable? = null,
    ): Intent
    /** Parse a migration import activity result. */
    fun parseResult(resultCode: Int, data: Intent?): MigrationImportOutcome
    /** Pending P2P restore sign-in request. */
    fun pendingRestoreSignIn(): PendingRestoreSignIn
    /** Marks the migrated restore's sign-in as complete. */
    fun markRestoreSignInComplete()
    /** Marks that identity publication failed after the restore sign-in. */
    fun markRestoreIdentityPublishFailed()

    /**
     * Both codes lie above Activity.RESULT_FIRST_USER (1), so they cannot collide with RESULT_OK
     * (-1) or RESULT_CANCELED (0).
     */
    companion object {
        /** Result codes returned by the migration import activities. */
        const val RESULT_RESTORED = 1001
        const val RESULT_SKIPPED = 1002
    }
}
