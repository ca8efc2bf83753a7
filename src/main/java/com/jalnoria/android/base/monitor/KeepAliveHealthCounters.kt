package com.jalnoria.android.base.monitor

import android.os.SystemClock
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch
import util.AppForegroundObserver

/**
 * Accumulates keep-alive health counters in memory and flushes them to the
 * DataStore window at most every five minutes, sooner when forced or for pull
 * results; status snapshots drain them directly.
 */
@Singleton
class KeepAliveHealthCounters @Inject constructor(
    private val appStateDataStore: DataStore<Preferences>,
) {

    companion object {
        /**
         * Five minutes.
         */
        const val FLUSH_INTERVAL_MS = 300_000L

        /** Shorter flush floor applied to pull results. */
        const val PULL_FLUSH_FLOOR_MS = 30_000L
    }

    private val lock = Any()
    private val pending = HashMap<String, Int>()
    private var fgsAccruedFrom: Long? = null
    /**
     * Null means no flush yet, so the first flush always passes the floor.
     */
    internal var lastFlushElapsed: Long? = null
    internal var lastPullFlushElapsed: Long? = null

    /** Replaceable time and state sources. */
    internal var elapsedClock: () -> Long = { SystemClock.elapsedRealtime() }

    /** Server-anchored clock, null while the anchor is missing. */
    internal var serverNow: () -> Long? = {
        if (ServerTimeProvider.isAnchored()) ServerTimeProvider.nowMillis() else null
    }

    internal var isForeground: () -> Boolean = { AppForegroundObserver.isForegrounded() }
    internal var wallClock: () -> Long = { System.currentTimeMillis() }
    internal var offsetCorrectedNow: () -> Long = { ServerTimeProvider.nowMillis() }

    /**
     * Collection gate: while off, recorders skip their counts and flushes
     * don't persist.
     */
    @Volatile
    var collecting = true

    /** Forces a flush whenever the app goes to the background. */
    internal val backgroundListener = object : AppForegroundObserver.Listener {
        override fun onBackground() = flush(force = true)
    }

    init {
        runCatching { AppForegroundObserver.addListener(backgroundListener) }
    }

    /**
     * Counts an FCM receipt. A positive [highPrioritySentTimeMs] also records
     * a transit sample against the server clock, or the offset-corrected
     * clock while the server clock isn't anchored.
     */
    fun onFcmReceived(deprioritized: Boolean, highPrioritySentTimeMs: Long = 0L) {
        if (!collecting) return
        synchronized(lock) {
            increment("fcm_recv")
            if (deprioritized) increment("fcm_deprio")
            if (highPrioritySentTimeMs > 0L) {
                val now = serverNow() ?: offsetCorrectedNow()
                increment(KeepAliveHealthModel.fcmTransitKey(now - highPrioritySentTimeMs))
            }
        }
        flush()
    }

    /** Records a stall bucket plus the whole minutes stalled. */
    fun onAppStall(durationMs: Long) {
        if (!collecting || durationMs <= 0L) return
        synchronized(lock) {
            increment(KeepAliveHealthModel.stallKey(durationMs))
            // Minutes are truncated. For example, 150_000 ms adds 2. Stalls under a minute add
            // only their bucket.
            val minutes = (durationMs / 60_000L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            if (minutes > 0) increment("stall_min", minutes)
        }
        flush()
    }

    /** Counts a pull attempt; pull results flush on the shorter floor. */
    fun onPullResult(success: Boolean) {
        if (!collecting) return
        synchronized(lock) {
            increment(if (success) "pull_ok" else "pull_fail")
        }
        flush(shorterLeash = true)
    }

    /**
     * Records delivery latency against the server-anchored clock. Foreground
     * deliveries, non-positive timestamps and an unanchored clock drop the
     * sample.
     */
    fun onEnvelopeDelivered(serverTimestamp: Long, channel: DeliveryChannel) {
        if (!collecting) return
        synchronized(lock) {
            // Returning inside synchronized exits the whole function, so a dropped sample also
            // skips the flush.
            if (serverTimestamp <= 0L || isForeground()) return
            val now = serverNow() ?: return
            increment(KeepAliveHealthModel.latencyKey(channel, now - serverTimestamp))
        }
        flush()
    }

    /** Counts a late delivery. */
    fun onLateDelivery() {
        if (!collecting) return
        synchronized(lock) {
            increment("late_5m")
        }
        flush()
    }

    /**
     * Opens an uptime accrual window; repeated starts are ignored while one
     * is open, and fgs_starts follows the same gate.
     */
    fun onServiceStarted() {
        synchronized(lock) {
            // A repeated start returns before flushing.
            if (fgsAccruedFrom != null) return
            fgsAccruedFrom = elapsedClock()
            if (collecting) increment("fgs_starts")
        }
        flush()
    }

    /**
     * Accrue before clearing the start point so whole seconds up to the stop are counted. Any
     * sub-second remainder is dropped.
     */
    fun onServiceStopped() {
        synchronized(lock) {
            accrueUptime()
            fgsAccruedFrom = null
        }
        flush(force = true)
    }

    /** Adds power counter deltas. */
    fun onPowerCounts(add: Map<String, Int>) {
        if (!collecting) return
        synchronized(lock) {
            for ((key, value) in add) increment(key, value)
        }
        flush()
    }

    /** Alarm tick: attempts a regular flush. */
    fun onAlarmTick() = flush()

    /** Returns and clears the pending counters, with uptime folded in. */
    fun drain(): Map<String, Int> = synchronized(lock) {
        accrueUptime()
        // Copy before clearing so the returned map keeps the counts.
        HashMap(pending).also { pending.clear() }
    }

    /** Drops the pending counters. */
    fun discard() = synchronized(lock) { pending.clear() }

    private fun flush(force: Boolean = false, shorterLeash: Boolean = false) {
        val snapshot = synchronized(lock) {
            val now = elapsedClock()
            val lastFlush = lastFlushElapsed
            val lastPull = lastPullFlushElapsed
            // Skip only when the message floor hasn't passed and, for pull
            // results, the pull floor hasn't passed either.
            val messageFloorPassed = force || lastFlush == null ||
                now - lastFlush >= FLUSH_INTERVAL_MS
            // A pull result can flush before the message floor. For example, with the last flush
            // 60 s ago and the last pull flush 40 s ago, a pull result flushes but a message event
            // does not.
            val tooSoon = !messageFloorPassed && !(shorterLeash && (lastPull == null ||
                now - lastPull >= PULL_FLUSH_FLOOR_MS))
            if (tooSoon) return
            accrueUptime()
            // Nothing pending leaves both floors unchanged, so the next event can still flush
            // right away.
            if (pending.isEmpty()) return
            lastFlushElapsed = now
            if (shorterLeash) lastPullFlushElapsed = now
            // Pending is cleared here even when collecting is off. Those counts are then dropped
            // by the check below, not kept.
            HashMap(pending).also { pending.clear() }
        }
        if (!collecting) return
        // Fire-and-forget on appScope so the write doesn't depend on the caller.
        runCatching { appScope.launch { persist(snapshot) } }
    }

    internal suspend fun persist(add: Map<String, Int>) {
        // On failure the snapshot is only logged. Its counts have already left pending and are
        // lost.
        runCatching {
            val nowWall = wallClock()
            appStateDataStore.edit { prefs ->
                KeepAliveHealthWindow.mergeEvents(prefs, add, nowWall)
            }
        }.onFailure { e ->
            L.w { "[KeepAliveHealth] event flush failed: ${e.stackTraceToString()}" }
        }
    }

    /** Adds whole elapsed seconds since the accrual point. */
    private fun accrueUptime() {
        val from = fgsAccruedFrom ?: return
        val now = elapsedClock()
        // The clamp keeps a clock that reads earlier than the accrual point from adding negative
        // seconds.
        val seconds = ((now - from) / 1_000L)
            .coerceIn(0, Int.MAX_VALUE.toLong()).toInt()
        if (seconds > 0) {
            // Advance by whole seconds only, so the sub-second remainder carries into the next
            // accrual. For example, from=0 and now=2_500 counts 2 s and moves from to 2_000,
            // keeping 500 ms.
            fgsAccruedFrom = from + seconds * 1_000L
            // The window still advances while not collecting, so that time is never counted later.
            if (collecting) increment("fgs_alive_s", seconds)
        }
    }

    private fun increment(key: String, by: Int = 1) {
        pending[key] = (pending[key] ?: 0) + by
    }
}
