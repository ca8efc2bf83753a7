/*
 * Holds one persisted migration pause and decides each phase change as a PauseStep: Applied
 * carries the next record, or null to release the pause; Skipped gives a reason; OtherExport means
 * another owner or session holds it. committing binds a session while moving EXPORTING to
 * COMMITTING, and finishing then maps a run outcome to the next phase.
 */
package com.jalnoria.android.base.migration.pause

/**
 * Persisted state of a migration pause and the transitions between its phases.
 */
data class MigrationPauseRecord(
    val owner: String,
    val phase: MigrationPausePhase,
    val accountScope: String,
    val credentialHash: String,
    val sessionId: String? = null,
    val startedAt: Long,
) {
    /**
     * Owner wins when given, with session checked only if also given; session alone matches on
     * session; neither never matches.
     */
    fun matches(owner: String?, sessionId: String?): Boolean = when {
        owner != null -> this.owner == owner && (sessionId == null || this.sessionId == sessionId)
        sessionId != null -> this.sessionId == sessionId
        else -> false
    }

    /**
     * A repeat call with the same session while COMMITTING returns this record unchanged, so the
     * step can be retried.
     */
    fun committing(owner: String, sessionId: String): PauseStep {
        if (this.owner != owner) return PauseStep.OtherExport
        return when (phase) {
            MigrationPausePhase.EXPORTING ->
                PauseStep.Applied(copy(phase = MigrationPausePhase.COMMITTING, sessionId = sessionId))
            MigrationPausePhase.COMMITTING ->
                if (this.sessionId == sessionId) PauseStep.Applied(this) else PauseStep.Skipped(phase.skipReason())
            else -> PauseStep.Skipped(phase.skipReason())
        }
    }

    fun finishing(
        owner: String?,
        sessionId: String?,
        outcome: MigrationPauseOutcome,
    ): PauseStep {
        if (!matches(owner, sessionId)) return PauseStep.OtherExport
        // Once AWAITING_LOGIN, only a repeated SUCCESS is accepted, leaving the record unchanged.
        if (phase == MigrationPausePhase.AWAITING_LOGIN) {
            return if (outcome == MigrationPauseOutcome.SUCCESS) PauseStep.Applied(this)
            else PauseStep.Skipped(phase.skipReason())
        }
        return when (outcome) {
            MigrationPauseOutcome.SUCCESS ->
                // Stay paused until the user logs in.
                PauseStep.Applied(copy(phase = MigrationPausePhase.AWAITING_LOGIN))

            MigrationPauseOutcome.FAILED ->
                // Release the pause.
                PauseStep.Applied(null)

            // UNKNOWN releases only while EXPORTING; COMMITTING and later phases move to
            // AWAITING_DECISION.
            MigrationPauseOutcome.UNKNOWN -> when (phase) {
                MigrationPausePhase.EXPORTING -> PauseStep.Applied(null)
                else -> PauseStep.Applied(copy(phase = MigrationPausePhase.AWAITING_DECISION))
            }

            // From AWAITING_LOGIN or AWAITING_DECISION this skips, e.g. with reason
            // "phase_awaiting_decision".
            MigrationPauseOutcome.NOT_COMMITTED -> when (phase) {
                MigrationPausePhase.EXPORTING, MigrationPausePhase.COMMITTING -> PauseStep.Applied(null)
                else -> PauseStep.Skipped(phase.skipReason())
            }
        }
    }

    /**
     * Stored fields are non-null, so a null argument never matches.
     */
    fun matchesScope(accountScope: String?, credentialHash: String?): Boolean =
        this.accountScope == accountScope && this.credentialHash == credentialHash

    private companion object {
        fun MigrationPausePhase.skipReason(): String = "phase_${name.lowercase()}"
    }
}
