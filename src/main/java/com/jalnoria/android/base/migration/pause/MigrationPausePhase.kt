package com.jalnoria.android.base.migration.pause

/** Lifecycle phase stored in a [MigrationPauseRecord]. */
enum class MigrationPausePhase {
    EXPORTING,
    COMMITTING,
    /**
     * Reached only through SUCCESS; later outcomes other than SUCCESS are skipped here.
     */
    AWAITING_LOGIN,
    AWAITING_DECISION,
}
