/*
 * Reads each of the three DataStores once at process start, each on its own coroutine in the
 * caller's scope, so a slow store does not hold up the others. A failed read is logged and
 * answered by writing that store's recovery value. If the recovery fails too, that failure is only
 * logged and startup goes on.
 */
package com.jalnoria.android.base.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.schema.GlobalConfigData
import com.jalnoria.android.base.storage.schema.UserAuthData
import com.jalnoria.android.base.storage.user.recoverAppStatePreferences
import com.jalnoria.android.base.storage.user.recoverAuthData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Reads the three DataStores once at process start, so the first screen finds them in memory. A
 * store that cannot be read is reset to its recovery value.
 */
class StoragePreloader @Inject constructor(
    private val secureUserStore: DataStore<UserAuthData>,
    private val secureConfigStore: DataStore<GlobalConfigData>,
    private val appStateStore: DataStore<Preferences>,
) {
    /**
     * Returns at once, so callers cannot assume the stores are loaded when it returns.
     */
    fun preload(scope: CoroutineScope) {
        scope.launch { warm("secureUser", secureUserStore) { secureUserStore.updateData(::recoverAuthData) } }
        scope.launch { warm("secureConfig", secureConfigStore) { secureConfigStore.updateData { GlobalConfigData.EMPTY } } }
        scope.launch { warm("appState", appStateStore) { appStateStore.edit(::recoverAppStatePreferences) } }
    }

    private suspend fun warm(name: String, store: DataStore<*>, recover: suspend () -> Unit) {
        // Only the first emission is awaited, which is enough for DataStore to read the file into
        // memory.
        runCatching { store.data.first() }.onFailure { error ->
            L.e { "[StoragePreloader] $name read failed, recovering: ${error.stackTraceToString()}" }
            runCatching { recover() }.onFailure { L.e { "[StoragePreloader] $name recovery failed: ${it.stackTraceToString()}" } }
        }
    }
}
