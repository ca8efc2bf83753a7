package com.jalnoria.android.chat.focus

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Group Focus state store backed by Preferences DataStore. Reads/writes the whole
 * [GroupFocusState] as a Gson JSON string. Failures are logged and reads fall back to the
 * default state.
 */
@Singleton
class GroupFocusStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val gson: Gson,
) {
    suspend fun read(): GroupFocusState {
        val raw = runCatching { dataStore.data.first()[AppStateKeys.GROUP_FOCUS_STATE] }
            .onFailure { L.w { "[GroupFocus] store read failed: ${it.message}" } }
            .getOrNull()
        // A missing key, blank value or failed read yields the default state, not an error.
        if (raw.isNullOrBlank()) return GroupFocusState()
        // Gson returns null for a stored "null", so that case and any decode error both yield the
        // default state.
        return runCatching { gson.fromJson(raw, GroupFocusState::class.java) ?: GroupFocusState() }
            .onFailure { L.w { "[GroupFocus] store decode failed: ${it.message}" } }
            .getOrElse { GroupFocusState() }
    }

    suspend fun write(state: GroupFocusState) {
        // Replaces the whole state; failures are only logged, so callers never see them.
        runCatching { dataStore.edit { it[AppStateKeys.GROUP_FOCUS_STATE] = gson.toJson(state) } }
            .onFailure { L.w { "[GroupFocus] store write failed: ${it.message}" } }
    }
}
