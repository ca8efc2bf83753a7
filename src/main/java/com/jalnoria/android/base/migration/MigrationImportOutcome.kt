package com.jalnoria.android.base.migration

/** Result of waiting for the user to complete or leave migrated sign-in. */
sealed interface MigrationImportOutcome {

    /** Migrated sign-in finished. */
    data object Restored : MigrationImportOutcome

    /** User backed out of sign-in. */
    data object Cancelled : MigrationImportOutcome
}
