package com.jalnoria.android.migration.v2.restore

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.model.RestorePhase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Cold-start recovery of an interrupted restore promote: when the promote-marker
 * exists, the pending promote is resumed via [PromoteStep] and the restore flag is
 * advanced to [RestorePhase.SIGNING_IN] or cleared depending on the result.
 */
@Singleton
class RestoreColdStartRecovery @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    sealed interface Outcome {
        /** No promote-marker, or nothing left to resume. */
        data object Nothing : Outcome
        /** An interrupted promote was resumed; flag advanced to SIGNING_IN. */
        data object PromoteResumed : Outcome
        /** An interrupted promote was discarded to a clean state; flag cleared. */
        data object AbortedToCleanState : Outcome
        /** Resume failed with a retryable error; the marker is kept. */
        data class RetryableFailure(val error: MigrationException) : Outcome
    }

    suspend fun resumeIfNeeded(
        promoteStep: PromoteStep = PromoteStep(context),
        flagStore: RestoreFlagStore = RestoreFlagStore(context),
    ): Outcome {
        // Without a promote-marker, neither the promote step nor the flag is touched, so a normal
        // cold start costs only this existence check.
        if (!PromoteMarkerStore(context).exists()) return Outcome.Nothing
        L.i { "[MigrationV2][ColdStart] promote-marker present → resuming interrupted promote" }
        try {
            // The flag changes only after resumeIfPending returns. If it throws, the catch blocks
            // below decide whether the flag is cleared or kept.
            when (promoteStep.resumeIfPending()) {
                PromoteStep.ResumeResult.ResumedWithData -> {
                    flagStore.advance(RestorePhase.SIGNING_IN)
                    L.i { "[MigrationV2][ColdStart] promote resumed → phase=SIGNING_IN (A5 to continue)" }
                    return Outcome.PromoteResumed
                }
                PromoteStep.ResumeResult.DiscardedToCleanState -> {
                    L.w { "[MigrationV2][ColdStart] promote discarded → clean net-install (A5 re-prompts restore)" }
                    flagStore.clear()
                    return Outcome.AbortedToCleanState
                }
                // The flag is left exactly as it was on disk.
                PromoteStep.ResumeResult.NothingToResume -> return Outcome.Nothing
            }
        } catch (e: MigrationException.RestoreAbortedCleanState) {
            L.w { "[MigrationV2][ColdStart] promote unrecoverable → clean net-install: ${e.message}" }
            // An unrecoverable promote gets the same outcome as a discard: flag cleared, so no
            // restore remains in progress.
            flagStore.clear()
            return Outcome.AbortedToCleanState
        } catch (e: MigrationException.RestoreFailed) {
            // Retryable: marker and flag are left in place.
            L.e { "[MigrationV2][ColdStart] promote resume retryable failure (marker kept): ${e.stackTraceToString()}" }
            // Only this subtype and RestoreAbortedCleanState are caught. Any other exception
            // propagates to the caller.
            return Outcome.RetryableFailure(e)
        }
    }
}
