package com.jalnoria.android.migration.model

/**
 * Restore phase stored in the restore-in-progress marker's `phase` field.
 */
enum class RestorePhase {
    IMPORTING,
    PROMOTING,
    SIGNING_IN,
    COMPLETED;

    /**
     * Matching is exact and case-sensitive, so "promoting" resolves to IMPORTING.
     */
    companion object {
        /** Unknown or missing names fall back to [IMPORTING]. */
        fun fromName(name: String?): RestorePhase =
            entries.firstOrNull { it.name == name } ?: IMPORTING
    }
}
