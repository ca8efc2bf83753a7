/*
 * Empties a mutable preferences snapshot but keeps MIGRATION_VERSION, so a cleared store still
 * records its migration state.
 */
package com.jalnoria.android.base.storage.user

import androidx.datastore.preferences.core.MutablePreferences

import com.jalnoria.android.base.storage.AppStateKeys

/**
 * 清空 appState 的全部字段，MIGRATION_VERSION 刻意保留（原本存在时写回）。
 */
internal suspend fun clearAppStatePreferences(preferences: MutablePreferences) {
    // This is read before clear; if it was absent, it stays absent.
    val migrationVersion = preferences[AppStateKeys.MIGRATION_VERSION]
    preferences.clear()
    migrationVersion?.let { preferences[AppStateKeys.MIGRATION_VERSION] = it }
}
