package com.jalnoria.android.migration.v2.pause

/**
 * Thrown when a migration-paused operation would be rejected by a gate.
 */
class MigrationPauseException(reason: String) : IllegalStateException(reason)
