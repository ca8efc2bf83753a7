package com.jalnoria.android.base.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The time the app was last in use, written to the app state store when an activity stops. A
 * write that fails stays pending and goes out with the next flush.
 */
@Singleton
class PendingLastUseTime @Inject constructor() {
    private val pending = AtomicLong(0L)

    suspend fun flush(store: DataStore<Preferences>, now: Long = System.currentTimeMillis()) {
        val time = maxOf(now, pending.getAndSet(0L))
        runCatching {
            store.edit { if ((it[AppStateKeys.LAST_USE_TIME] ?: 0L) < time) it[AppStateKeys.LAST_USE_TIME] = time }
        }.onFailure {
            pending.accumulateAndGet(time, ::maxOf)
            L.w { "[PendingLastUseTime] flush failed: ${it.message}" }
        }
    }
}
