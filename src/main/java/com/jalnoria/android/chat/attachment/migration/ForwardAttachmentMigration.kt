package com.jalnoria.android.chat.attachment.migration

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The one-off move of forwarded attachments to their own identities (see
 * [com.jalnoria.android.chat.attachment.toForwardCopy]); the app state store records that it ran.
 * The home screen and the logout hold it; nothing asks it to run yet.
 */
@Singleton
class ForwardAttachmentMigration @Inject constructor(
    @Suppress("unused") private val appState: DataStore<Preferences>,
)
