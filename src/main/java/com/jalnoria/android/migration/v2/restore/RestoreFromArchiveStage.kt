/*
 * Runs one restore and returns its RestoreResult. The orchestrator materializes the archive into
 * the container work file and validates it. Then, only for a fresh target, the flag store is
 * begun, records are imported into a staging database, and the commit tail receives staging plus
 * the verified identity captured during import. Progress is published at 5 and 20 percent and
 * cleared on completion or failure. On failure the work directory and flags are cleaned, except
 * for a committed-unconfirmed exception.
 */
package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.v2.container.ArchiveSource
import com.jalnoria.android.migration.v2.model.NeutralIdentity
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Restore pipeline: materialize the archive, validate it, import it into staging and run the commit tail.
 */
internal class RestoreFromArchiveStage(private val orchestrator: RestoreOrchestrator, private val paths: RestorePaths, private val source: ArchiveSource, private val passphrase: String, private val currentVerifyAccount: String?, private val isFreshTarget: () -> Boolean, private val flagStore: RestoreFlagStore, private val stagingFactory: (String) -> StagingDatabase, private val storageGuard: StorageGuard, private val commitTail: RestoreCommitTail, private val promoteStep: PromoteStep) : suspend (CoroutineScope) -> RestoreResult {
  public override suspend operator fun invoke(scope: CoroutineScope): RestoreResult {
    L.i { "[MigrationV2][Restore] orchestrator start" }
    // Parent of the container work file; every cleanup call and the commit tail receive this
    // directory.
    val workDir = File(paths.containerWorkFile).parentFile
    return try {
      val archive = orchestrator.materialize(source, paths.containerWorkFile)
      orchestrator.publish("validating", 5)
      // Any result other than Rejected continues. At this point flagStore.begin has not run, so
      // only the work directory is cleaned.
      when (val rejected = orchestrator.validate(archive, passphrase, currentVerifyAccount)) {
        is RestoreResult.Rejected -> {
          L.w { "[MigrationV2][Restore] rejected at validation: ${rejected.error.code}" }
          orchestrator.cleanupWork(workDir)
          rejected
        }
        else -> {
          // Only a fresh target may be restored into.
          if (!isFreshTarget()) {
            L.w { "[MigrationV2][Restore] rejected: target already has an established account (net-install-only)" }
            orchestrator.cleanupWork(workDir)
            RestoreResult.Rejected(MigrationError.TargetNotEmpty)
          } else {
            // Begins the flag store with the source label and the verify account, using an empty
            // string when that account is null.
            flagStore.begin(orchestrator.sourceLabel(source), currentVerifyAccount.orEmpty())
            orchestrator.publish("importing", 20)
            // Capture the verified identity reported by the importer so the commit tail can use it.
            val capturedVerifiedId = Ref.ObjectRef<NeutralIdentity>()
            val staging =
              orchestrator.importToStaging(
                archive = archive,
                passphrase = passphrase,
                paths = paths,
                stagingFactory = stagingFactory,
                verifyAccount = currentVerifyAccount,
                onVerified = { capturedVerifiedId.element = it },
              )
            // Final disk headroom check before the commit tail runs.
            storageGuard.requireHeadroom("import-tail")
            // A null result means the tail finished and the restore is ready for sign-in; any
            // other result is returned as is. The captured identity is still null if onVerified
            // never ran.
            val result = commitTail.run(staging, paths, flagStore, workDir, promoteStep, isFreshTarget, capturedVerifiedId.element, storageGuard = storageGuard)
            if (result != null) {
              orchestrator._progress.value = null
              return result
            }
            L.i { "[MigrationV2][Restore] complete \u2192 phase=SIGNING_IN (A5 to continue signIn + restart)" }
            orchestrator._progress.value = null
            RestoreResult.ReadyForSignIn
          }
        }
      }
    } catch (e: MigrationException.CommittedUnconfirmed) {
      // Must be handled before the generic catches and must not run cleanup; only the live progress is cleared.
      orchestrator._progress.value = null
      throw e
    } catch (e: CancellationException) {
      L.w { "[MigrationV2][Restore] cancelled" }
      // Cleanup runs before rethrowing, so cancellation still reaches the caller.
      orchestrator.cleanupOnFailure(paths, flagStore, workDir)
      orchestrator._progress.value = null
      throw e
    } catch (t: Throwable) {
      // Any other throwable, from materializing, importing, the headroom check or the commit tail,
      // becomes a Failed result rather than propagating.
      val err = MigrationError.from(t)
      L.e { "[MigrationV2][Restore] failed code=${err.code}: ${t.stackTraceToString()}" }
      orchestrator.cleanupOnFailure(paths, flagStore, workDir)
      orchestrator._progress.value = null
      RestoreResult.Failed(err)
    }
  }
}
