/*
 * Counts late message deliveries per local calendar day and keeps a rolling seven-day window in
 * DataStore. onEnvelopeDelivered filters each delivery by server-time delay, foreground state and
 * online time. Accepted deliveries go into an in-memory pending counter and trigger flushPending,
 * which merges that counter into the stored day map. lateCount and lateDays read the stored map
 * and add whatever is still pending. Clocks, the foreground check, online time and flush
 * scheduling are replaceable function fields.
 */
package com.jalnoria.android.base.monitor

import android.os.SystemClock
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import util.AppForegroundObserver
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 迟滞投递计数:消息按服务器时间延迟 > 5 分钟且 ≤ 1 天、投递发生在后台或回前台后的 catch-up 窗口内,
 * 且这段时间内联网时长 > 5 分钟,记一条 late。按本地墙钟日分桶,只保留最近 7 天。
 */
@Singleton
class LateDeliveryTracker @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val healthCounters: KeepAliveHealthCounters,
    private val network: ValidatedNetworkTracker,
) {
    companion object {
        /** 投递计日口径 = 本地墙钟日(墙钟 + 时区偏移)。 */
        private const val DAY_MS = 86_400_000L

        /** 最近 7 个本地墙钟日(含今日)的计数;若存在晚于今日的 key 则视为无效 → 返回空。 */
        fun window(raw: String?, nowWall: Long): Map<Long, Int> {
            // floorDiv rounds negative values down too; nowWall 172_800_000 gives day 2.
            val today = Math.floorDiv(nowWall, DAY_MS)
            val map = KeepAliveHealthCodec.decode(raw)
                .mapNotNull { (k, v) -> k.takeIf { it.startsWith("d") }?.substring(1)?.toLongOrNull()?.let { it to v } }
                .toMap()
            // A stored day later than today, such as after the clock moved back, discards the
            // whole window rather than only that key.
            if (map.keys.any { it > today }) return emptyMap()
            // Keeps today plus six earlier days: with today 10, keys 4..10 survive.
            return map.filterKeys { it >= today - 6 }
        }

        fun count(raw: String?, nowWall: Long): Int = window(raw, nowWall).values.sum()

        fun merge(raw: String?, add: Int, nowWall: Long): Map<Long, Int> {
            val today = Math.floorDiv(nowWall, DAY_MS)
            val w = window(raw, nowWall)
            // Only today's bucket changes: w {9=1, 10=2} with add 3 gives {9=1, 10=5}. Days
            // dropped by window are not written back.
            return w + (today to (w[today] ?: 0) + add)
        }

        /**
         * The "d" prefix matches what window parses back.
         */
        fun encode(days: Map<Long, Int>): String =
            KeepAliveHealthCodec.encode(days.mapKeys { "d${it.key}" })
    }

    /** 服务器时间未锚定时为 null。 */
    internal var serverNow: () -> Long? = {
        if (ServerTimeProvider.isAnchored()) ServerTimeProvider.nowMillis() else null
    }

    internal var isForeground: () -> Boolean = { AppForegroundObserver.isForegrounded() }

    internal var elapsedClock: () -> Long = { SystemClock.elapsedRealtime() }

    internal var wallClock: () -> Long = { System.currentTimeMillis() }

    internal var zoneOffsetMs: (Long) -> Long =
        { TimeZone.getDefault().getOffset(it).toLong() }

    /**
     * Adding the zone offset puts day boundaries at local midnight.
     */
    private fun localWall(): Long = wallClock().let { it + zoneOffsetMs(it) }

    /** 给定时间窗内的联网时长。 */
    internal var onlineMsWithin: (Long) -> Long? = { network.onlineMsWithin(it) }

    /**
     * The flush runs on appScope, so onEnvelopeDelivered never waits for storage.
     */
    internal var scheduleFlush: () -> Unit = { appScope.launch { flushPending() } }

    private val pending = AtomicInteger(0)
    private val flushing = AtomicBoolean(false)

    /** 上次回前台时的 elapsedRealtime;尚未见过前台 → null。 */
    @Volatile
    internal var lastForegroundElapsed: Long? = null

    /**
     * runCatching swallows registration failure, leaving lastForegroundElapsed null, so foreground
     * deliveries then never count as catch-up.
     */
    init {
        runCatching {
            // 注册时已在前台 → 直接记一笔基准
            if (AppForegroundObserver.isForegrounded()) lastForegroundElapsed = elapsedClock()
            AppForegroundObserver.addListener(object : AppForegroundObserver.Listener {
                override fun onForeground() {
                    lastForegroundElapsed = elapsedClock()
                }
            })
        }
    }

    fun onEnvelopeDelivered(serverTimestamp: Long) {
        if (serverTimestamp <= 0L) return
        val serverNow = serverNow() ?: return
        val delayMs = serverNow - serverTimestamp
        // The delay must lie in (300_000, DAY_MS]: a delay of exactly 300_000 is skipped, 300_001
        // passes.
        if (delayMs <= 300_000L || delayMs > DAY_MS || !isBackgroundOrCatchUp()) return
        // 延迟期间实际在线不足 5 分钟(断网导致)不算 late
        val onlineMs = onlineMsWithin(delayMs) ?: return
        // A null online duration also skips the delivery.
        if (onlineMs <= 300_000L) return
        // pending is incremented before scheduleFlush so the flush sees it.
        pending.incrementAndGet()
        scheduleFlush()
        healthCounters.onLateDelivery()
    }

    suspend fun lateCount(): Int =
        count(dataStore.data.first()[AppStateKeys.BG_LATE_DELIVERY_DAYS], localWall()) + pending.get()

    /** 有 late 记录的日数;尚未落盘的 pending 计入今日。 */
    suspend fun lateDays(): Int {
        val now = localWall()
        val days = window(dataStore.data.first()[AppStateKeys.BG_LATE_DELIVERY_DAYS], now)
            .filterValues { it > 0 }
            .keys
        // Pending counts as today; the set union avoids counting today twice when it already has a
        // stored entry.
        return if (pending.get() > 0) (days + Math.floorDiv(now, DAY_MS)).size else days.size
    }

    /** 把内存中累计的 pending 合并写入 DataStore;同一时刻只允许一个 flush。 */
    internal suspend fun flushPending() {
        // Only one flush runs at a time; a concurrent caller returns at once and relies on the
        // recheck after finally.
        if (!flushing.compareAndSet(false, true)) return
        try {
            while (true) {
                // getAndSet drains the counter; the loop repeats to pick up increments that
                // arrived during edit.
                val inc = pending.getAndSet(0)
                if (inc <= 0) break
                try {
                val now = localWall()
                dataStore.edit { prefs ->
                    prefs[AppStateKeys.BG_LATE_DELIVERY_DAYS] = encode(merge(prefs[AppStateKeys.BG_LATE_DELIVERY_DAYS], inc, now))
                    }
                } catch (e: Throwable) {
                    // A failed edit puts the drained amount back and returns, skipping the recheck
                    // after finally, so the count waits for the next scheduleFlush.
                    pending.addAndGet(inc)
                    L.w { "[LateDelivery] flush failed error=${e.javaClass.simpleName}" }
                    return
                }
            }
        } finally {
            flushing.set(false)
        }
        // flush 期间新到的计数可能因 flushing 被挡掉,这里补发
        if (pending.get() > 0) scheduleFlush()
    }

    /** 在后台,或回前台后 2 分钟内的 catch-up 投递。 */
    private fun isBackgroundOrCatchUp(): Boolean {
        if (!isForeground()) return true
        val lastFg = lastForegroundElapsed ?: return false
        // Only deliveries within 0..120_000 ms after the last foreground entry count; a negative
        // difference is excluded.
        return elapsedClock() - lastFg in 0L..120_000L
    }
}
