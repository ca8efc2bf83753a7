package com.jalnoria.android.base.migration.pause

/** Result of applying a pause transition. [Applied] carries the next
 *  record; [Skipped] carries the reason the transition was not applied. */
sealed interface PauseStep {
    data class Applied(val next: MigrationPauseRecord?) : PauseStep
    data class Skipped(val reason: String) : PauseStep
    /**
     * Carries neither a next record nor a reason.
     */
    data object OtherExport : PauseStep
}
