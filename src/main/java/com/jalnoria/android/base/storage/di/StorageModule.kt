/*
 * Builds the three singleton DataStores, all running on one shared IO scope. Each store gets a
 * ReplaceFileCorruptionHandler. When a file fails to decode, DataStore writes that handler's value
 * over the file and carries on. App state and the secure user store restart from their recovery
 * values, and the secure config store restarts from GlobalConfigData.EMPTY.
 */
package com.jalnoria.android.base.storage.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.preferencesDataStoreFile
import com.jalnoria.android.base.storage.schema.GlobalConfigData
import com.jalnoria.android.base.storage.schema.GlobalConfigDataSerializer
import com.jalnoria.android.base.storage.schema.UserAuthData
import com.jalnoria.android.base.storage.schema.UserAuthDataSerializer
import com.jalnoria.android.base.storage.user.recoverAppStatePreferences
import com.jalnoria.android.base.storage.user.recoverAuthData
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import javax.inject.Singleton

/** The three DataStores: app state Preferences, the secure user store and the secure config store. */
@Module
@InstallIn(SingletonComponent::class)
object StorageModule {

    /**
     * With a SupervisorJob, one failed child coroutine does not cancel the scope that the other
     * stores run in.
     */
    @Provides
    @Singleton
    fun provideStorageScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Provides
    @Singleton
    fun provideAppStateDataStore(@ApplicationContext context: Context, scope: CoroutineScope): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler {
                // The handler is not a suspend function, so runBlocking bridges to the suspending
                // recovery, which fills a fresh empty preferences object that then replaces the
                // corrupt file.
                mutablePreferencesOf().also { runBlocking { recoverAppStatePreferences(it) } }
            },
            scope = scope,
        ) { context.preferencesDataStoreFile("app_state") }

    /**
     * UserAuthDataSerializer turns any bad bytes into a CorruptionException, which is what
     * triggers this handler; recovery starts from a default UserAuthData.
     */
    @Provides
    @Singleton
    fun provideSecureUserDataStore(@ApplicationContext context: Context, scope: CoroutineScope): DataStore<UserAuthData> =
        DataStoreFactory.create(
            serializer = UserAuthDataSerializer,
            corruptionHandler = ReplaceFileCorruptionHandler { runBlocking { recoverAuthData(UserAuthData()) } },
            scope = scope,
        ) { context.dataStoreFile("secure_user.pb") }

    /**
     * Recovery for this store is the constant EMPTY value, with no suspend work.
     */
    @Provides
    @Singleton
    fun provideSecureConfigDataStore(@ApplicationContext context: Context, scope: CoroutineScope): DataStore<GlobalConfigData> =
        DataStoreFactory.create(
            serializer = GlobalConfigDataSerializer,
            corruptionHandler = ReplaceFileCorruptionHandler { GlobalConfigData.EMPTY },
            scope = scope,
        ) { context.dataStoreFile("secure_config.pb") }
}
