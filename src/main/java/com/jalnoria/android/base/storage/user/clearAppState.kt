/*
 * Clears the appState preference store through one DataStore edit, with clearAppStatePreferences
 * deciding which keys survive.
 */
package com.jalnoria.android.base.storage.user

import androidx.datastore.preferences.core.edit

import com.jalnoria.android.base.log.lumberjack.L

/**
 * Destructive appState 清空，失败只记日志。
 *
 * 注意：MIGRATION_VERSION 刻意保留。
 */
internal suspend fun clearAppState(impl: StorageBoundUserManagerImpl) {
    // Any failure is logged and swallowed, never rethrown to the caller.
    runCatching {
        impl.appStateStore.edit(::clearAppStatePreferences)
    }.onFailure { L.e { "[Logout] appState clear failed: ${it.stackTraceToString()}" } }
}
