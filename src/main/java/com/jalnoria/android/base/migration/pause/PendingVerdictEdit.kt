package com.jalnoria.android.base.migration.pause

import androidx.datastore.preferences.core.MutablePreferences

/**
 * A deferred DataStore edit applied to a [MutablePreferences] batch.
 */
fun interface PendingVerdictEdit {
    /**
     * Writes into the caller's batch. When that batch is written is up to the caller.
     */
    fun apply(prefs: MutablePreferences)
}
