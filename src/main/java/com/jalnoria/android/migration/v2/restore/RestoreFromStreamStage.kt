package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.v2.model.NeutralCredential
import com.jalnoria.android.migration.v2.model.NeutralIdentity
import com.jalnoria.android.p2p.engine.session.TransferProgressReporter
import java.io.File
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * Streaming-import stage of [RestoreOrchestrator.restoreFromStream]: checks that
 * the target is fresh, imports the stream into a staging database, then runs the
 * commit tail. On success the result is [RestoreResult.ReadyForSignIn].
 */
@Suppress("LongParameterList")
internal suspend fun RestoreOrchestrator.restoreFromStreamStage(
    paths: RestorePaths,
    isFreshTarget: () -> Boolean,
    flagStore: RestoreFlagStore,
    currentVerifyAccount: String,
    liveness: TransferProgressReporter,
    source: InputStream,
    transferKey: String,
    stagingFactory: (absolutePath: String) -> StagingDatabase,
    credentialHandoff: Boolean,
    onProgress: (Float) -> Unit,
    storageGuard: StorageGuard,
    commitTail: RestoreCommitTail,
    promoteStep: PromoteStep,
    livenessSessionId: String,
): RestoreResult {
    // The target is checked for freshness before any flag is set or staging file is written, so a
    // rejection leaves nothing to roll back.
    L.i { "[MigrationV2][Restore] streaming orchestrator start (P2P no-disk)" }
    // The work directory is the parent of the container file (filesDir/migration_restore_work).
    // The spool and attachment staging directories sit under a different root and are not inside
    // it.
    val workDir = File(paths.containerWorkFile).parentFile
    try {
            publish("validating", 5)
            // Only a fresh target may take a streamed import.
            if (!isFreshTarget()) {
                L.w { "[MigrationV2][Restore] streaming rejected: target already has an established account (net-install-only)" }
                // The rejection happens before the flag is set, so removing the work directory is
                // enough and cleanupOnFailure is not needed.
                cleanupWork(workDir)
                return RestoreResult.Rejected(MigrationError.TargetNotEmpty)
            }
            // From this point on, every failure path goes through cleanupOnFailure, which also
            // receives the flag store.
            flagStore.begin("p2p-stream", currentVerifyAccount)

            publish("importing", 20)
            liveness.stage("importing")
            // Identity captured by the import, passed on to the commit tail.
            var importedIdentity: NeutralIdentity? = null
            // Credential captured by the import; only collected when the handoff
            // was requested.
            var importedCredential: NeutralCredential? = null
            val imported = importStreamToStaging(
                source = source,
                transferKey = transferKey,
                paths = paths,
                stagingFactory = stagingFactory,
                currentVerifyAccount = currentVerifyAccount,
                onIdentityCaptured = { importedIdentity = it },
                onCredentialCaptured = if (credentialHandoff) {
                    { importedCredential = it }
                } else {
                    // A null callback means the credential is never collected, so
                    // importedCredential stays null when no handoff was requested.
                    null
                },
                onProgress = onProgress,
                liveness = liveness,
                storageGuard = storageGuard,
            )
            // Headroom is checked again after the import has written to staging and before the
            // commit writes anything more.
            storageGuard.requireHeadroom("import-tail")

            // A non-null result from the commit tail is returned as is; null means
            // the commit ran through and the restore is ready for sign-in.
            val commitFailure =
                commitTail.run(
                    staging = imported,
                    paths = paths,
                    flagStore = flagStore,
                    work = workDir,
                    promoteStep = promoteStep,
                    isFreshTarget = isFreshTarget,
                    carriedIdentity = importedIdentity,
                    credentialHandoff = credentialHandoff,
                    carriedCredential = importedCredential,
                    liveness = liveness,
                    livenessSessionId = livenessSessionId,
                    storageGuard = storageGuard,
                )
            if (commitFailure != null) {
                // Progress is cleared on both exits, whether the commit returned a result or
                // completed.
                _progress.update { null }
                return commitFailure
            }
            L.i { "[MigrationV2][Restore] streaming complete → phase=SIGNING_IN (A5/I4 to continue signIn + restart)" }
            _progress.update { null }
            return RestoreResult.ReadyForSignIn
    } catch (e: MigrationException.CommittedUnconfirmed) {
        // Data is already committed: clear progress and propagate without
        // cleanup instead of turning it into a Failed result.
        _progress.update { null }
        throw e
    } catch (e: CancellationException) {
        L.w { "[MigrationV2][Restore] streaming cancelled" }
        cleanupOnFailure(paths, flagStore, workDir)
        _progress.update { null }
        throw e
    } catch (e: Throwable) {
        // If the coroutine was cancelled, the failure is reported as a cancellation.
        if (!currentCoroutineContext().isActive) {
            L.w { "[MigrationV2][Restore] streaming cancelled (stream closed)" }
            cleanupOnFailure(paths, flagStore, workDir)
            _progress.update { null }
            // ensureActive throws CancellationException here because the context is inactive, so
            // the Failed path below does not run and cleanup is done only once.
            currentCoroutineContext().ensureActive()
        }
        // Any other error is mapped to a MigrationError code and returned as Failed after cleanup.
        val classified = MigrationError.from(e)
        L.e { "[MigrationV2][Restore] streaming failed code=${classified.code}: ${e.stackTraceToString()}" }
        cleanupOnFailure(paths, flagStore, workDir)
        _progress.update { null }
        return RestoreResult.Failed(classified)
    }
}
