package com.jalnoria.android.base.migration.pause

/** How a migration run ended relative to the local import commit. */
enum class MigrationPauseOutcome {
    SUCCESS,
    FAILED,
    /**
     * Releases the pause during EXPORTING; later phases move to AWAITING_DECISION.
     */
    UNKNOWN,
    NOT_COMMITTED,
}
