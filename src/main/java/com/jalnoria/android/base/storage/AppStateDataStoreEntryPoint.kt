package com.jalnoria.android.base.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The app state DataStore for code that Hilt does not inject. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppStateDataStoreEntryPoint {
    fun appStateDataStore(): DataStore<Preferences>
}
