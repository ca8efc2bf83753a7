/*
 * Drops every key, including MIGRATION_VERSION, unlike clearAppStatePreferences, which keeps it.
 */
package com.jalnoria.android.base.storage.user

import androidx.datastore.preferences.core.MutablePreferences

/**
 * appState 读取失败时的恢复：整体清空。
 */
internal suspend fun recoverAppStatePreferences(preferences: MutablePreferences) {
    preferences.clear()
}
