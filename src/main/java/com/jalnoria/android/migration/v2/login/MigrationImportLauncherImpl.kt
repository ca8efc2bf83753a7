/*
 * Implements MigrationImportLauncher for the login screens. It decides whether the device counts
 * as a fresh install and reads the persisted restore flag to find a sign-in left pending by a
 * restore. It also updates that flag and builds the intents that open the migration activities.
 * Each read or write of persisted state catches its own failure and logs it, so callers get a
 * fallback instead of an exception: not fresh, no pending sign-in, or a skipped update. Only
 * pendingRestoreSignIn throws, when no pending sign-in is found.
 */
package com.jalnoria.android.migration.v2.login

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.base.migration.MigrationImportOutcome
import com.jalnoria.android.base.migration.PendingRestoreSignIn
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.migration.model.RestoreInProgressFlag
import com.jalnoria.android.migration.model.RestorePhase
import com.jalnoria.android.migration.v2.restore.RestoreFlagStore
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Real [MigrationImportLauncher]: builds the migration import intents and answers the
 * auth-screen questions from the persisted account/flag stores.
 */
@Singleton
class MigrationImportLauncherImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userManager: UserManager,
) : MigrationImportLauncher {

    /** Fresh-install target == no signed-in/onboarded account data. */
    override fun isFreshInstallTarget(): Boolean = try {
        // Null user data, a null account and an empty account all count as fresh; any non-empty
        // account does not.
        userManager.getUserData()?.account.isNullOrEmpty()
    } catch (e: Throwable) {
        // Catches Throwable, not just Exception, and answers false, the same answer as an existing
        // account.
        L.w { "[MigrationV2][ImportLauncher] account read failed, treating as NOT fresh: " + e.stackTraceToString() }
        false
    }

    /** Pending identity waiting out a restore's SIGNING_IN phase; throws when there is none. */
    override fun pendingRestoreSignIn(): PendingRestoreSignIn =
        pendingRestoreSignInOrNull() ?: throw NoSuchElementException("no pending restore sign-in")

    /**
     * Builds a new RestoreFlagStore on each call; a missing flag, a flag that fails conversion, or
     * a read that throws all give null.
     */
    private fun pendingRestoreSignInOrNull(): PendingRestoreSignIn? = try {
        RestoreFlagStore(context).read()?.toPendingSignIn()
    } catch (e: Throwable) {
        L.w { "[MigrationV2][ImportLauncher] flag read failed, treating as no-pending: " + e.stackTraceToString() }
        null
    }

    /** The import entry is always offered. */
    override fun isImportOffered(): Boolean = true

    private fun RestoreInProgressFlag.toPendingSignIn(): PendingRestoreSignIn? {
        // Only a flag whose phase maps to SIGNING_IN yields a sign-in; every other phase gives
        // null.
        if (RestorePhase.fromName(phase) != RestorePhase.SIGNING_IN) return null

        // Copied into a local so the null-or-blank check smart-casts it to a non-null String for
        // the constructor below.
        val acc = account
        if (acc.isNullOrBlank()) {
            L.w { "[MigrationV2][ImportLauncher] SIGNING_IN flag carries no account — ignoring it" }
            return null
        }

        // A flag with identityPublishFailed = true gives useInstalledIdentity = false, and vice
        // versa.
        return PendingRestoreSignIn(account = acc, useInstalledIdentity = !identityPublishFailed)
    }

    override fun markRestoreIdentityPublishFailed() {
        // runCatching swallows any failure after logging it, so the caller cannot tell whether the
        // flag was updated.
        runCatching { RestoreFlagStore(context).markIdentityPublishFailed() }
            .onFailure { e -> L.w { "[MigrationV2][ImportLauncher] marking identity publish failure failed: " + e.stackTraceToString() } }
    }

    override fun markRestoreSignInComplete() {
        // Once the stored phase is COMPLETED, toPendingSignIn no longer matches SIGNING_IN and
        // returns null.
        runCatching { RestoreFlagStore(context).advance(RestorePhase.COMPLETED) }
            .onFailure { e -> L.w { "[MigrationV2][ImportLauncher] marking restore complete failed: " + e.stackTraceToString() } }
    }

    /** Always offered. */
    override fun isP2pMigrationOffered(context: Context): Boolean = p2pOffered()

    /**
     * Constant true; isP2pMigrationOffered ignores its context argument and returns this.
     */
    internal fun p2pOffered(): Boolean = true

    override fun createP2pReceiveIntent(
        context: Context,
        account: String,
        sameDevice: Boolean,
        scanDesktop: Boolean,
        pendingSignIn: android.os.Parcelable?,
    ): Intent {
        // credentialHandoff stays at its default false on this path, and the pending sign-in extra
        // is added only when non-null, so readers see it absent rather than null.
        val intent = createP2pReceiveIntentFor(context, account, sameDevice, scanDesktop)
        if (pendingSignIn != null) intent.putExtra(EXTRA_PENDING_SIGN_IN, pendingSignIn)
        return intent
    }

    override fun createSourceChooserIntent(
        context: Context,
        account: String,
        pendingSignIn: android.os.Parcelable?,
    ): Intent {
        // The chooser receives only the account and the optional pending sign-in, not the
        // same-device or scan-desktop flags.
        val intent = Intent(context, MigrationSourceChooserActivity::class.java)
        intent.putExtra(EXTRA_ACCOUNT, account)
        if (pendingSignIn != null) intent.putExtra(EXTRA_PENDING_SIGN_IN, pendingSignIn)
        return intent
    }

    override fun parseResult(resultCode: Int, data: Intent?): MigrationImportOutcome =
        when (resultCode) {
            // 1001 is the only code mapped to Restored; RESULT_OK, RESULT_CANCELED and every other
            // code become Cancelled.
            1001 -> MigrationImportOutcome.Restored
            else -> MigrationImportOutcome.Cancelled
        }

    companion object {
        /** Optional `true` → the reception is started for scanning a desktop. */
        const val EXTRA_SCAN_DESKTOP = "extra_scan_desktop"

        /** Optional [PendingRestoreSignIn] handed on to the import screens. */
        const val EXTRA_PENDING_SIGN_IN = "extra_pending_sign_in"

        /** Optional `true` → the migration happens on the same device. */
        const val EXTRA_SAME_DEVICE = "extra_same_device"

        /** Carries the account the import is opened for. */
        const val EXTRA_ACCOUNT = "extra_account"

        /**
         * With only context and account, all three boolean extras are written as false. The
         * credential-handoff extra uses an inline key instead of a companion constant, so code
         * reading it must use the same literal.
         */
        fun createP2pReceiveIntentFor(
            context: Context,
            account: String,
            sameDevice: Boolean = false,
            scanDesktop: Boolean = false,
            credentialHandoff: Boolean = false,
        ): Intent {
            val intent = Intent(context, MigrationP2pReceiveActivity::class.java)
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_SAME_DEVICE, sameDevice)
            intent.putExtra(EXTRA_SCAN_DESKTOP, scanDesktop)
            intent.putExtra("extra_credential_handoff", credentialHandoff)
            return intent
        }

        /**
         * The send intent carries no extras.
         */
        fun createP2pSendIntentFor(context: Context): Intent =
            Intent(context, MigrationP2pSendActivity::class.java)
    }
}
