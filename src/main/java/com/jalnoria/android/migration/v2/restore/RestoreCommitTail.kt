/*
 * Finishes a staged restore: it re-checks the target, the carried identity, the credential,
 * storage headroom and session liveness, then promotes the staging database and attachments into
 * place and runs a retried post-commit tail. Every refusal before the promote goes through
 * discardAndReject and returns Rejected. After the promote, run returns only null for success, and
 * any failure ends in a CommittedUnconfirmed exception so the promoted data is kept. The flag
 * store records progress through PROMOTING, SIGNING_IN and COMPLETED, and publish reports stage
 * names with a 0–100 progress value.
 */
package com.jalnoria.android.migration.v2.restore

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.model.RestorePhase
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller
import com.jalnoria.android.migration.v2.model.NeutralCredential
import com.jalnoria.android.migration.v2.model.NeutralIdentity
import com.jalnoria.android.p2p.engine.session.TransferProgressReporter
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * The caller supplies publish and cleanupWork; cleanupWork receives the work directory, which may
 * be null, on both the reject and the success paths.
 */
class RestoreCommitTail(
    private val context: Context,
    private val userManager: UserManager,
    private val credentialInstaller: CredentialInstaller,
    private val publish: (stage: String, progress: Int) -> Unit,
    private val cleanupWork: (File?) -> Unit,
) {
    companion object {
        private const val BYTES_PER_MB = 1024L * 1024L
        /**
         * With 3 attempts the tail runs at most three times, and every failed attempt is followed
         * by a spool reclaim and a 250 ms delay, including the last one.
         */
        const val TAIL_ATTEMPTS = 3
        const val TAIL_RETRY_DELAY_MS = 250L
    }

    /**
     * Returns null when the tail completes, or Rejected when a check fails before the promote. It
     * throws CommittedUnconfirmed once the database is promoted but the tail cannot finish, and
     * rethrows promote failures that left the database unpromoted.
     */
    suspend fun run(
        staging: StagingDatabase,
        paths: RestorePaths,
        flagStore: RestoreFlagStore,
        work: File?,
        promoteStep: PromoteStep,
        isFreshTarget: () -> Boolean,
        carriedIdentity: NeutralIdentity?,
        credentialHandoff: Boolean = false,
        carriedCredential: NeutralCredential? = null,
        liveness: TransferProgressReporter = TransferProgressReporter.None,
        livenessSessionId: String? = null,
        storageGuard: StorageGuard? = null,
    ): RestoreResult? {
        // Re-check right before promoting: the target must still be fresh.
        if (!isFreshTarget()) {
            L.w { "[MigrationV2][Restore] pre-promote re-check failed: target became non-fresh during import — discard, no promote" }
            return discardAndReject(staging, flagStore, work, MigrationError.TargetNotEmpty)
        }
        // An unusable carried identity is rejected before the irreversible promote.
        val normalized = if (carriedIdentity != null) {
            try {
                CarriedIdentityNormalizer.normalize(carriedIdentity)
            } catch (e: CarriedIdentityNormalizer.InvalidIdentity) {
                L.w { "[MigrationV2][Restore] carried identity unusable (${e.message}) — discard, no promote" }
                return discardAndReject(staging, flagStore, work, MigrationError.IdentityInvalid)
            }
        } else {
            null
        }
        // A credential-handoff container without a credential is not promoted.
        if (credentialHandoff && carriedCredential == null) {
            L.w { "[MigrationV2][Restore] handoff container carried no credential — discard, no promote" }
            return discardAndReject(staging, flagStore, work, MigrationError.CredentialMissing)
        }
        // A null storageGuard skips the headroom check; the check runs only after every validation
        // rejection has passed.
        storageGuard?.requireHeadroom("promote")
        // Refuse to commit against a session that is no longer live.
        if (!liveness.committing(livenessSessionId)) {
            L.w { "[MigrationV2][Restore] event=commit_refused reason=session_not_live" }
            return discardAndReject(staging, flagStore, work, MigrationError.Cancelled)
        }
        // The identity is written to the user store before PROMOTING is recorded and before the
        // promote starts.
        if (normalized != null) {
            installIdentity(normalized)
        } else {
            L.i { "[MigrationV2][Restore] container carried no identity — login will generate one (pre-1.1 behaviour)" }
        }
        flagStore.advance(RestorePhase.PROMOTING)
        publish("promoting", 80)
        try {
            promoteStep.promote(
                stagingDbPath = paths.stagingDbPath,
                stagingKey = staging.stagingKey,
                attachmentsStagingDir = paths.attachmentsStagingDir,
                realDbPath = paths.realDbPath,
                realAttachmentDir = paths.realAttachmentDir,
            )
        } catch (e: MigrationException.RestoreAbortedCleanState) {
            throw e // The promote aborted in a clean state.
        } catch (e: CancellationException) {
            // A cancelled promote whose database swap is already done counts as committed.
            if (PromoteStep.isDatabasePromoted(paths.stagingDbPath, paths.realDbPath)) {
                committedUnconfirmed(e)
            } else {
                throw e
            }
        } catch (e: Throwable) {
            // The database may already have been swapped before the failure.
            if (PromoteStep.isDatabasePromoted(paths.stagingDbPath, paths.realDbPath)) {
                // committedUnconfirmed never returns, so the resume attempt below runs only when
                // the database was not yet promoted.
                committedUnconfirmed(e)
            }
            // Otherwise try to finish a pending promotion; rethrow unless it resumed with data.
            val resumed = runCatching { promoteStep.resumeIfPending() }.getOrNull()
            if (resumed != PromoteStep.ResumeResult.ResumedWithData) throw e
        }
        // Post-commit tail, retried a bounded number of times; between attempts the
        // spool is reclaimed to free disk space.
        var lastFailure: Throwable? = null
        for (attempt in 0 until TAIL_ATTEMPTS) {
            // Each attempt records SIGNING_IN again. COMPLETED is recorded only when a carried
            // credential is installed or already present; without a credential the phase stays at
            // SIGNING_IN even on success.
            val result = runCatching {
                flagStore.advance(RestorePhase.SIGNING_IN)
                if (carriedCredential != null) {
                    when (credentialInstaller.install(carriedCredential)) {
                        CredentialInstaller.Result.Installed,
                        CredentialInstaller.Result.AlreadyInstalled,
                        -> {
                            flagStore.advance(RestorePhase.COMPLETED)
                        }

                        // This throw is caught by runCatching, and the check below rethrows it at
                        // once, so a not-fresh result is never retried.
                        CredentialInstaller.Result.SkippedNotFresh ->
                            committedUnconfirmed(IllegalStateException("another account appeared after the promote"))
                    }
                }
                publish("ready", 100)
                cleanupWork(work)
            }
            if (result.isSuccess) return null
            val failure = result.exceptionOrNull() ?: continue
            // CommittedUnconfirmed ends the loop immediately; all other failures are kept as
            // lastFailure and retried.
            if (failure is MigrationException.CommittedUnconfirmed) throw failure
            lastFailure = failure
            L.w { "[MigrationV2][Restore] post-commit tail attempt ${attempt + 1} failed: ${failure.message}" }
            val reclaimedBytes = reclaimSpool(paths)
            // Integer division truncates: 5,242,880 bytes logs 5MB, and anything under 1,048,576
            // bytes logs 0MB.
            L.i { "[MigrationV2][Restore] reclaimed ${reclaimedBytes / BYTES_PER_MB}MB from the spool; retrying the commit tail" }
            delay(TAIL_RETRY_DELAY_MS)
        }
        // All attempts failed: clear the flag unless a promote marker remains.
        if (!PromoteMarkerStore(context).exists()) {
            runCatching { flagStore.clear() }
        }
        // Always throws; lastFailure holds the failure from the final attempt.
        return committedUnconfirmed(lastFailure)
    }

    private fun discardAndReject(
        staging: StagingDatabase,
        flagStore: RestoreFlagStore,
        work: File?,
        error: MigrationError,
    ): RestoreResult.Rejected {
        // Failures to discard staging or clear the flag are ignored, but an exception from
        // cleanupWork propagates to the caller of run.
        runCatching { staging.discard() }
        runCatching { flagStore.clear() }
        cleanupWork(work)
        return RestoreResult.Rejected(error)
    }

    /** Deletes the spool directory, returning how many bytes its files held. */
    private fun reclaimSpool(paths: RestorePaths): Long {
        val spool = File(paths.spoolDir)
        // Bytes are summed before deletion. If the walk fails the count falls back to 0, and
        // deletion is still attempted.
        val bytes = runCatching { spool.walkBottomUp().filter { it.isFile }.sumOf { it.length() } }
            .getOrDefault(0L)
        runCatching { spool.deleteRecursively() }
        return bytes
    }

    /**
     * The Nothing return type lets callers use this in expression position, as in the return at
     * the end of run; it logs the cause's full stack trace before throwing.
     */
    private fun committedUnconfirmed(cause: Throwable?): Nothing {
        L.e { "[MigrationV2][Restore] post-commit tail failed — data kept, NO terminal published: ${cause?.stackTraceToString()}" }
        throw MigrationException.CommittedUnconfirmed("post-commit tail failed", cause)
    }

    /** Writes the carried identity into the user store. */
    private fun installIdentity(identity: NeutralIdentity) {
        userManager.update(true) {
            // Each field is assigned as given, so null old-key or fav-key values overwrite
            // whatever the store held.
            aciIdentityPublicKey = identity.aciPublicKey
            aciIdentityPrivateKey = identity.aciPrivateKey
            aciIdentityOldPublicKey = identity.oldAciPublicKey
            aciIdentityOldPrivateKey = identity.oldAciPrivateKey
            aciIdentityKeyGenTime = identity.identityKeyGenTime
            favKey = identity.favKey
            favKeyId = identity.favKeyId
            favKeyVersion = identity.favKeyVersion
            proxyShareLink = identity.proxyShareLink
            proxyEnabled = identity.proxyEnabled
            proxyProtectCallIp = identity.proxyProtectCallIp
        }
        // Only the presence of the old private key and fav key, plus the generation time, are
        // logged; no key material is written.
        L.i {
            "[MigrationV2][Restore] identity installed hasOldPair=${!identity.oldAciPrivateKey.isNullOrEmpty()}" +
                " genTime=${identity.identityKeyGenTime} hasFavKey=${!identity.favKey.isNullOrEmpty()}"
        }
    }
}
