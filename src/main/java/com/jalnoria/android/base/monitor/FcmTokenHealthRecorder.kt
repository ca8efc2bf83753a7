package com.jalnoria.android.base.monitor

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Records the FCM token health state into the app-state datastore. Each attempt gets a generation
 * from [beginAttempt]; a failure whose generation is not newer than the latest success is ignored.
 */
@Singleton
class FcmTokenHealthRecorder @Inject constructor(
    private val appStateDataStore: DataStore<Preferences>,
) {
    /** Monotonic per process. */
    private val generation = AtomicLong(0L)
    /**
     * Held in memory only, so after a restart every failure is newer than it.
     */
    private var lastOkGen = 0L

    fun beginAttempt(): Long = generation.incrementAndGet()

    suspend fun recordSuccess(gen: Long) = update("success") { prefs ->
        lastOkGen = maxOf(lastOkGen, gen)
        prefs.remove(AppStateKeys.BG_FCM_FAIL_SINCE)
        prefs[AppStateKeys.BG_FCM_STATE] = "ok"
    }

    suspend fun recordFailure(
        gen: Long,
        nowWall: Long = System.currentTimeMillis(),
    ) = update("failure") { prefs ->
        // A success from this attempt or a newer one wins over this failure.
        if (gen <= lastOkGen) return@update
        // Keeps the first failure time of a streak; only a success clears it.
        if (prefs[AppStateKeys.BG_FCM_FAIL_SINCE] == null) {
            prefs[AppStateKeys.BG_FCM_FAIL_SINCE] = nowWall
        }
        prefs[AppStateKeys.BG_FCM_STATE] = "fail"
    }

    suspend fun recordNoGms() = update("nogms") { prefs ->
        prefs[AppStateKeys.BG_FCM_STATE] = "nogms"
    }

    private suspend fun update(event: String, block: (MutablePreferences) -> Unit) {
        // Write errors are logged and never reach the caller.
        runCatching { appStateDataStore.edit { block(it) } }
            .onFailure { throwable ->
                L.w { "[KeepAliveHealth] fcm token $event record failed: ${throwable.stackTraceToString()}" }
            }
    }
}
