package com.jalnoria.android.migration.v2.pause

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope
import com.jalnoria.android.base.migration.pause.MigrationPauseOutcome
import com.jalnoria.android.base.migration.pause.MigrationPausePhase
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
import com.jalnoria.android.migration.v2.transfer.SenderSessionRef
import com.jalnoria.android.migration.v2.transfer.Verdict
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Migration pause cold-start recovery: reads the persisted pause record, settles it where
 * the phase allows, then starts [MigrationVerdictRecheck].
 */
@Singleton
class MigrationPauseRecovery @Inject constructor(
    private val pause: MigrationMessagePause,
    private val loginScope: MigrationPauseLoginScope,
    private val settlement: SenderVerdictSettlement,
    private val pendingStore: PendingVerdictStore,
    private val recheck: MigrationVerdictRecheck,
) {

    fun start(scope: CoroutineScope = appScope) {
        // The gate admits nothing until the stored pause record has been read.
        pause.startLoad(scope)
        scope.launch {
            onColdStart()
            // Recheck starts only after cold-start recovery returns, so it never runs alongside
            // the settlement here. If the pause state never leaves Loading, recheck never starts.
            recheck.start(scope)
        }
    }

    suspend fun onColdStart() {
        // wait until the pause state has left its Loading seed
        pause.onChanged.first { it != MessagingPauseState.Loading }
        // discard the pause if it no longer belongs to the current login scope
        loginScope.discardIfOutOfScope(SOURCE)
        // With no record left, possibly discarded just above for being out of scope, there is
        // nothing to settle.
        val record = pause.record ?: return
        val outcome = when (record.phase) {
            // export never finished, so nothing was committed
            MigrationPausePhase.EXPORTING ->
                settlement.settle(record.owner, null, MigrationPauseOutcome.NOT_COMMITTED, SOURCE)

            // the only phase that probes — a stored PendingVerdict for this session decides, else UNKNOWN
            MigrationPausePhase.COMMITTING -> {
                // A stored verdict from a different session is ignored, so the phase settles as
                // UNKNOWN rather than with another attempt's result.
                val pending = pendingStore.load()?.takeIf { it.session.sessionId == record.sessionId }
                val verdict = pending?.let { probeVerdict(it.session) }
                // With no matching pending verdict there is no probe, and the outcome falls back
                // to UNKNOWN.
                val resolved = verdict?.let { SenderVerdictSettlement.outcomeOf(it) } ?: MigrationPauseOutcome.UNKNOWN
                settlement.settle(record.owner, record.sessionId, resolved, SOURCE)
            }

            // no Verdict to settle with yet — keep the pause
            MigrationPausePhase.AWAITING_LOGIN, MigrationPausePhase.AWAITING_DECISION ->
                L.i { "[MigrationPause] event=recovery_keep phase=${record.phase.name.lowercase()} owner=${record.owner.take(8)}" }
        }
    }

    /** Probe used for the COMMITTING phase. Default = [MigrationVerdictRecheck.probe]; replaceable within the module. */
    internal var probeVerdict: suspend (SenderSessionRef) -> Verdict = recheck::probe

    private companion object {
        /**
         * Source tag passed to both the scope discard and every settlement from this path.
         */
        const val SOURCE = "cold_start"
    }
}
