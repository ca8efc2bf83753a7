package com.jalnoria.android.migration.v2.pause

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope
import com.jalnoria.android.base.migration.pause.MigrationPausePhase
import com.jalnoria.android.base.migration.pause.PauseTransition
import com.jalnoria.android.base.migration.pause.PendingVerdictEdit
import com.jalnoria.android.chat.messages.RetryQueueResidual
import com.jalnoria.android.migration.v2.transfer.PendingVerdict
import com.jalnoria.android.migration.v2.transfer.SendCommitHooks
import com.jalnoria.android.migration.v2.transfer.SenderSessionRef

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

/**
 * Sender-side owner pause for the v2 migration transfer.
 */
class SenderPauseSession internal constructor(
    val owner: String,
    private val pause: MigrationMessagePause,
    private val gate: MessagingGate,
    private val scope: () -> MigrationPauseLoginScope.Scope?,
    private val drainRetryQueues: suspend (String) -> RetryQueueResidual,
    /**
     * Builds the pending-verdict edit written with the commit marker.
     * Null means no edit is written.
     */
    private val receiptEdit: ((PendingVerdict) -> PendingVerdictEdit)? = null,
    private val quiescenceTimeout: Duration = QUIESCENCE_TIMEOUT,
    private val clock: () -> Long = System::currentTimeMillis,
) : SendCommitHooks {

    @Volatile
    var began = false
        private set

    @Volatile
    var endMarkerWritten = false
        private set

    @Volatile
    var abortAnswer: String? = null
        private set

    @Volatile
    var session: SenderSessionRef? = null
        private set

    /** True while this owner's pause record is awaiting a decision. */
    val awaitsDecision: Boolean
        get() {
            // A record held by another owner, or in another phase, does not count.
            val record = pause.record
            return record != null &&
                record.owner == owner &&
                record.phase == MigrationPausePhase.AWAITING_DECISION
        }

    fun onSessionPrepared(ref: SenderSessionRef) {
        session = ref
    }

    /**
     * Raises the pause, closes the messaging gate, drains the retry queues,
     * then closes the gate again within what is left of the quiescence window.
     *
     * @throws MigrationPauseException `migration-pause-no-login` without a live
     * login scope, `migration-pause-unavailable` if the account cannot be
     * paused, `migration-pause-quiescence-timeout` if the gate does not go
     * idle in time, or `migration-pause-residual` if the retry queues are not
     * cleared.
     */
    suspend fun enter() {
        val loginScope = scope()
            ?: throw MigrationPauseException(REASON_NO_LOGIN)
        if (!pause.begin(owner, loginScope.accountScope, loginScope.credentialHash)) {
            throw MigrationPauseException(REASON_UNAVAILABLE)
        }
        // Set as soon as the pause is raised, so a throw later in enter still leaves
        // SenderPauseRun a pause to settle.
        began = true
        // One deadline covers both gate waits and the drain: with 30s, a 10s first wait and a 15s
        // drain leave 5s for the second wait.
        val deadline = TimeSource.Monotonic.markNow() + quiescenceTimeout
        if (!gate.closeAndAwaitIdle(owner, quiescenceTimeout)) {
            throw MigrationPauseException(REASON_QUIESCENCE_TIMEOUT)
        }
        val residual = drainRetryQueues(owner)
        // elapsedNow on a future mark is negative, so negating it gives the time left, clamped to
        // zero once the deadline has passed.
        val remaining = (deadline.elapsedNow() * -1).coerceAtLeast(Duration.ZERO)
        // Idleness is confirmed again after the drain, before the residual is checked.
        if (!gate.closeAndAwaitIdle(owner, remaining)) {
            throw MigrationPauseException(REASON_QUIESCENCE_TIMEOUT)
        }
        // A null failed count is not 0, so an unknown count also aborts; a pending count alone
        // never does.
        if (residual.failed != 0) {
            L.w {
                val failed = residual.failed ?: "unknown"
                val pending = residual.pending ?: "unknown"
                "[MigrationPause] event=residual_abort owner=${owner.take(8)} " +
                    "failed=$failed pending=$pending"
            }
            throw MigrationPauseException(REASON_RESIDUAL)
        }
    }

    override suspend fun beforeFinalize() {
        val ref = session
            ?: throw MigrationPauseException(REASON_COMMIT_FAILED)
        // No edit is written unless a builder was given and the session supports status.
        val edit = receiptEdit?.takeIf { ref.supportsStatus }?.invoke(
            PendingVerdict(ref, clock()),
        )
        val result = pause.committing(owner, ref.sessionId, edit)
        // Any transition other than APPLIED stops finalizing with a commit-failed exception.
        if (result != PauseTransition.APPLIED) {
            L.e {
                "[MigrationPause] event=commit_marker_failed " +
                    "owner=${owner.take(8)} result=${result.name.lowercase()}"
            }
            throw MigrationPauseException(REASON_COMMIT_FAILED)
        }
    }

    override fun onEndMarker() {
        endMarkerWritten = true
    }

    override fun onAbortAnswer(answer: String?) {
        abortAnswer = answer
    }

    companion object {
        const val REASON_NO_LOGIN = "migration-pause-no-login"
        const val REASON_UNAVAILABLE = "migration-pause-unavailable"

        /** Rejection reason when the messaging gate cannot close within
         * [QUIESCENCE_TIMEOUT]. */
        const val REASON_QUIESCENCE_TIMEOUT = "migration-pause-quiescence-timeout"

        const val REASON_RESIDUAL = "migration-pause-residual"

        const val REASON_COMMIT_FAILED = "migration-pause-commit-failed"

        val QUIESCENCE_TIMEOUT: Duration = 30.seconds
    }
}
