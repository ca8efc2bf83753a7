package com.jalnoria.android.base.storage

import androidx.datastore.core.DataStore
import com.jalnoria.android.base.storage.schema.GlobalConfigData
import kotlinx.coroutines.flow.first
import javax.inject.Inject

/** Reads and writes of the secure config store ([GlobalConfigData]). */
class SecureConfigStore @Inject constructor(
    private val dataStore: DataStore<GlobalConfigData>,
) {
    /** The held sign-in as JSON; empty when none is held. */
    suspend fun readPendingLogin(): String = dataStore.data.first().pendingLogin

    suspend fun savePendingLogin(json: String) {
        dataStore.updateData { it.copy(pendingLogin = json) }
    }

    /** The call service urls last fetched, as JSON; empty when none were. */
    suspend fun readCallServiceUrls(): String = dataStore.data.first().callServiceUrlStateV3

    suspend fun saveCallServiceUrls(json: String) {
        dataStore.updateData { it.copy(callServiceUrlStateV3 = json) }
    }

    suspend fun clearPendingLogin() {
        dataStore.updateData { it.copy(pendingLogin = "") }
    }
}
