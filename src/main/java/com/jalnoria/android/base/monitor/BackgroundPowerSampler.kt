package com.jalnoria.android.base.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.os.BatteryManager
import android.os.SystemClock
import com.jalnoria.android.base.log.lumberjack.L
import dagger.hilt.android.qualifiers.ApplicationContext
import util.AppForegroundObserver
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Collects [PowerSample]s on the watchdog tick, converts each consecutive pair into a power-signal
 * delta, counts power transitions, and logs a per-hour summary. All mutable state is behind a lock.
 */
@Singleton
class BackgroundPowerSampler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val counters: KeepAliveHealthCounters,
) {

    /** Overridable for tests — production reads the live system APIs. */
    internal var reader: () -> PowerSample = { readSample() }
    internal var isForeground: () -> Boolean = { AppForegroundObserver.isForegrounded() }
    internal var log: (String) -> Unit = { line -> L.i { line } }

    private val lock = Any()
    private var last: PowerSample? = null
    private val hour = HashMap<String, Int>()
    private val residue = HashMap<String, Long>()
    private var hourStartElapsed: Long? = null

    /** Watchdog tick entry point — diffs against the previous sample. */
    fun onTick() {
        // A failed read skips the whole tick and leaves last unchanged, so the next good sample
        // diffs against the older baseline.
        val sample = try {
            reader()
        } catch (e: Throwable) {
            L.w { "[KeepAliveHealth] power sample failed: ${e.message}" }
            return
        }
        val toReport: Map<String, Int>
        synchronized(lock) {
            val prev = last
            last = sample
            // The first tick only establishes the baseline.
            toReport = if (prev != null) {
                BackgroundPowerModel.carry(residue, BackgroundPowerModel.delta(prev, sample))
            } else {
                emptyMap()
            }
            // Runs on the baseline tick too, with an empty map, so that tick opens the hour
            // window.
            accumulateHour(toReport, sample.elapsedMs)
        }
        // Reported outside the lock, so counters are never called while it is held.
        if (toReport.isNotEmpty()) counters.onPowerCounts(toReport)
    }

    /** Power-transition broadcast entry point — background-only. */
    fun onEvent(event: PowerEvent) {
        if (isForeground()) return
        val counts = mapOf(BackgroundPowerModel.eventKey(event) to 1)
        synchronized(lock) {
            // Events add to the hour totals but never open or close the window; only ticks do
            // that.
            counts.forEach { (k, v) -> hour[k] = (hour[k] ?: 0) + v }
        }
        counters.onPowerCounts(counts)
    }

    private fun accumulateHour(delta: Map<String, Int>, nowElapsed: Long) {
        delta.forEach { (k, v) -> hour[k] = (hour[k] ?: 0) + v }
        // The hour window starts at the first sample after a (re)start.
        val start = hourStartElapsed ?: nowElapsed.also { hourStartElapsed = it }
        // Example: start 1,000 and now 3,601,000 differ by 3,600,000, which flushes the hour.
        if (nowElapsed - start < HOUR_MS) return
        // An hour with no counts logs nothing but still resets the window.
        if (hour.isNotEmpty()) log("[KeepAliveHealth] power hour" + BackgroundPowerModel.formatSection(hour))
        hour.clear()
        // The window restarts at this tick, not at start plus an hour, so late ticks shift every
        // later window.
        hourStartElapsed = nowElapsed
    }

    private fun readSample(): PowerSample {
        val bm = context.getSystemService(BatteryManager::class.java)
        val uid = android.os.Process.myUid()
        val rx = TrafficStats.getUidRxBytes(uid)
        val tx = TrafficStats.getUidTxBytes(uid)
        // Traffic is null when either byte count is negative, which TrafficStats returns when
        // unsupported.
        return PowerSample(
            elapsedMs = SystemClock.elapsedRealtime(),
            uptimeMs = SystemClock.uptimeMillis(), // excludes deep-sleep time (elapsed includes it)
            cpuMs = android.os.Process.getElapsedCpuTime(), // own-process CPU across all threads
            foreground = isForeground(),
            charging = bm?.let { runCatching { it.isCharging }.getOrNull() },
            transport = readTransport(),
            uidBytes = if (rx >= 0 && tx >= 0) rx + tx else null,
            chargeUah = bm?.let { batteryProperty(it, BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)?.toLong() },
            capacityPct = bm?.let { batteryProperty(it, BatteryManager.BATTERY_PROPERTY_CAPACITY) },
        )
    }

    /** BATTERY_PROPERTY_* read, null when the read fails or the value is not positive. */
    private fun batteryProperty(bm: BatteryManager, id: Int): Int? =
        runCatching { bm.getIntProperty(id) }.getOrNull()?.takeIf { it > 0 }

    private fun readTransport(): PowerTransport = runCatching {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return PowerTransport.NONE
        val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) } ?: return PowerTransport.NONE
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular reports WIFI.
        when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> PowerTransport.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> PowerTransport.CELLULAR
            else -> PowerTransport.OTHER
        }
    }.getOrDefault(PowerTransport.NONE)

    private companion object {
        const val HOUR_MS = 60 * 60_000L
    }
}
