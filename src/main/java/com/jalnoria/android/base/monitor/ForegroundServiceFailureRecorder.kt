/*
 * Persists foreground-service start failure counts in the app-state preferences store. record
 * hands the work to appScope and returns at once. recordNow then does one DataStore edit that
 * merges a count of one for the failure type into the stored per-type map. In the same edit it
 * merges the daily window, adding to fgs_fail only for terminal types.
 */
package com.jalnoria.android.base.monitor

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.appScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch

@Singleton
class ForegroundServiceFailureRecorder @Inject constructor(
    private val appStateDataStore: DataStore<Preferences>,
) {
    fun record(type: FgsStartFailure) {
        // runCatching covers only the coroutine launch; errors inside the edit are caught and
        // logged by recordNow.
        runCatching { appScope.launch { recordNow(type) } }
    }

    /**
     * nowWall is used only for the daily window merge, so callers can pass a fixed time.
     */
    internal suspend fun recordNow(type: FgsStartFailure, nowWall: Long = System.currentTimeMillis()) {
        runCatching {
            appStateDataStore.edit { p ->
                val map = KeepAliveHealthCodec.decode(p[AppStateKeys.BG_HEALTH_FGS_FAILS])
                p[AppStateKeys.BG_HEALTH_FGS_FAILS] = KeepAliveHealthCodec.encode(
                    KeepAliveHealthModel.merge(map, mapOf(type.name to 1)),
                )
                // Only terminal failures count towards the daily fgs_fail counter
                KeepAliveHealthWindow.mergeDaily(p, if (type.terminal) mapOf(HealthEventKeys.FGS_FAIL to 1) else emptyMap(), nowWall)
            }
        }.onFailure { e -> L.w { "[KeepAliveHealth] fgs failure record failed type=${type.name} ${e.stackTraceToString()}" } }
    }
}
