package com.jalnoria.android.migration.v2.handoff

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.migration.v2.model.NeutralCredential
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Installs the peer-provided account credential into local [UserManager]. It only installs if the
 * account is still empty inside [UserManager.update]; an account already present is never
 * overwritten.
 *
 * Idempotent for the SAME handoff (retry-safe): if the already-present account is this handoff's
 * own (its [NeutralCredential.handoffId] == the current completed id), it is a no-op `AlreadyInstalled`.
 */
@Singleton
class CredentialInstaller @Inject constructor(private val userManager: UserManager) {

    sealed interface Result {
        data object Installed : Result
        data object AlreadyInstalled : Result
        /** An account was already present — nothing changed. */
        data object SkippedNotFresh : Result
    }

    /**
     * The emptiness check and the writes sit in the same update block, so the check sees the state
     * the writes apply to.
     */
    fun install(credential: NeutralCredential): Result {
        // The result stays SkippedNotFresh unless the update block changes it.
        var result: Result = Result.SkippedNotFresh
        userManager.update(true) {
            // A null or empty account counts as fresh and gets installed.
            if (!account.isNullOrEmpty()) {
                // An account is already present: never overwrite it. Only this handoff's own
                // earlier install counts as installed.
                result = if (account == credential.account &&
                    migrationHandoffCompletedId == credential.handoffId
                ) Result.AlreadyInstalled else Result.SkippedNotFresh
                return@update
            }
            account = credential.account
            baseAuth = credential.baseAuth
            microToken = credential.microToken
            signalingKey = credential.signalingKey
            email = credential.email
            phoneNumber = credential.phoneNumber
            // Storing the handoff id lets a retry of the same handoff return AlreadyInstalled
            // instead of SkippedNotFresh.
            migrationHandoffCompletedId = credential.handoffId
            result = Result.Installed
        }
        // This only logs. The result returned is the one the update block set.
        when (result) {
            Result.SkippedNotFresh -> L.w { "[MigrationV2][Handoff] credential install skipped — an account appeared during promote" }
            Result.AlreadyInstalled -> L.i { "[MigrationV2][Handoff] credential already installed by an earlier attempt" }
            Result.Installed -> L.i { "[MigrationV2][Handoff] credential installed — this device is now signed in" }
        }
        return result
    }
}
