package com.jalnoria.android.base.monitor

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.appScope
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs once per process start: collects how earlier processes of the app ended (Android 11+)
 * since the last probe and hands them, with the keep-alive setting, to the health reporter.
 */
@Singleton
class ProcessExitProbe @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appStateDataStore: DataStore<Preferences>,
    private val userManager: UserManager,
    private val healthReporter: KeepAliveHealthReporter,
) {
    fun start(scope: CoroutineScope = appScope) {
        scope.launch {
            runCatching { healthReporter.onProbe(userManager.userData?.autoStartMessageService, newExits()) }
                .onFailure { L.w { "[ExitProbe] probe failed: ${it.stackTraceToString()}" } }
        }
    }

    /** Exits newer than the last probe's newest; the first probe only records where to start. */
    internal suspend fun newExits(): List<ExitSample> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return emptyList()
        val am = context.getSystemService(ActivityManager::class.java) ?: return emptyList()
        val exits = am.getHistoricalProcessExitReasons(context.packageName, 0, 0)
        val lastSeen = appStateDataStore.data.first()[AppStateKeys.BG_HEALTH_LAST_EXIT_TS]
        val newest = exits.maxOfOrNull { it.timestamp } ?: return emptyList()
        if (lastSeen == null || newest > lastSeen) {
            appStateDataStore.edit { it[AppStateKeys.BG_HEALTH_LAST_EXIT_TS] = newest }
        }
        if (lastSeen == null) return emptyList()
        return exits.filter { it.timestamp > lastSeen }.map { KeepAliveHealthModel.toSample(it.reason, it.importance) }
    }
}
