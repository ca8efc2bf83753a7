package com.jalnoria.android.base.migration.pause

/**
 * In-memory gate state.
 */
sealed interface MessagingPauseState {
    /** Initial state. No ticket is admitted from here. */
    data object Loading : MessagingPauseState

    /** Tickets are admitted freely. */
    data object Open : MessagingPauseState

    /**
     * A migration pause is in effect. Ordinary admission is closed; a null [record]
     * is described as corrupt.
     */
    data class Paused(val record: MigrationPauseRecord?) : MessagingPauseState
}
