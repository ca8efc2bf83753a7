package com.jalnoria.android.chat.attachment.migration

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The one-off move of forwarded attachments to their own identities (see
 * [com.jalnoria.android.chat.attachment.toForwardCopy]); the app state store records that it ran
 * under [DONE]. The home screen and the logout hold it; nothing asks it to run yet.
 */
@Singleton
class ForwardAttachmentMigration @Inject constructor(
    private val appState: DataStore<Preferences>,
) {
    /** Forgets that the move ran (a logout that removes the data), so it runs again for the next account. */
    suspend fun clear() {
        appState.edit { it.remove(DONE) }
    }

    companion object {
        val DONE = booleanPreferencesKey("forward_attachment_migration_done")
    }
}
