/*
 * Turns periodic probes into sampled keep-alive health reports, keeping the report window in a
 * preferences DataStore. onProbe sends each probe one of two ways: with a known keep-alive state
 * it runs process, and with an unknown state it only stashes exit samples; both run under the same
 * mutex. process drains the in-memory counters, lets KeepAliveHealthModel.decide choose DISABLED,
 * SEED, WAIT or REPORT, and merges exits, event counts and FCM state into the stored window. On
 * REPORT it formats a device snapshot together with the window data, hands the text to the sink,
 * then clears the window and restarts it at now. isReporting and process share the persisted
 * sample slot, and whichever first finds it missing writes it.
 */
package com.jalnoria.android.base.monitor

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import kotlin.random.Random

/**
 * As a singleton it has a single mutex, which orders every window edit made through this instance;
 * isReporting does not take it.
 */
@Singleton
class KeepAliveHealthReporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appStateDataStore: DataStore<Preferences>,
    private val counters: KeepAliveHealthCounters,
) {
    // 串行化对窗口数据的读-改-写（process 与 stashExits 互斥）。
    private val mutex = Mutex()

    /**
     * A null keepAliveEnabled means the state is unknown: exits are stashed, but the counters are
     * neither drained nor reported, and an empty list does nothing. The current time is read once
     * here and passed into process as now.
     */
    suspend fun onProbe(keepAliveEnabled: Boolean?, newExits: List<ExitSample>) {
        if (keepAliveEnabled != null) mutex.withLock {
            process(
                keepAliveEnabled,
                newExits,
                System.currentTimeMillis(),
                { collectSnapshot(keepAliveEnabled) },
                { message -> L.w { "[KeepAliveHealth] $message" } },
            )
        }
        else if (newExits.isNotEmpty()) mutex.withLock { stashExits(newExits) }
    }

    // 抽样判定入口：抽样位持久化，跨重启稳定；不经 mutex。
    // newSampleSlot 可注入，默认取 Random.nextInt(100)；读写失败时回退为 keepAliveEnabled。
    suspend fun isReporting(
        keepAliveEnabled: Boolean,
        newSampleSlot: () -> Int = { Random.nextInt(100) },
    ): Boolean = runCatching {
        var slot = appStateDataStore.data.first()[AppStateKeys.BG_HEALTH_SAMPLE_SLOT]
        if (slot == null) {
            // The key is read again inside the edit transaction, so a slot written since the first
            // read is kept rather than replaced by a fresh random value.
            appStateDataStore.edit {
                slot = it[AppStateKeys.BG_HEALTH_SAMPLE_SLOT] ?: newSampleSlot().also { value ->
                    it[AppStateKeys.BG_HEALTH_SAMPLE_SLOT] = value
                }
            }
        }
        KeepAliveHealthModel.isEligible(keepAliveEnabled, slot ?: 0)
    }.getOrElse { keepAliveEnabled }

    /**
     * The edit lambda cannot return values, so its results leave the transaction through the local
     * vars below. The report is built only after that first edit has committed.
     */
    internal suspend fun process(
        keepAliveEnabled: Boolean,
        newExits: List<ExitSample>,
        now: Long,
        snapshotProvider: () -> HealthSnapshot,
        sink: (String) -> Unit,
        newSampleSlot: () -> Int = { Random.nextInt(100) },
    ) {
        runCatching {
            // 仅在已知 keep-alive 状态时调用；keepAliveEnabled 为 null 时由 onProbe 直接 stash。
            var decision = ReportDecision.WAIT
            var windowStart: Long? = null
            var exitSummary: Map<String, Int> = emptyMap()
            var fgsForFcm: Map<String, Int> = emptyMap()
            var eventHourly: Map<String, Int> = emptyMap()
            var verdict = HealthVerdict.NA
            var fcmState = "unknown"
            var fcmFailHours = 0L
            // drain 独立于上报决策：无论是否上报都先排空计数器。
            val backfilledBaseline = counters.drain()
            appStateDataStore.edit { edit ->
                val slot = edit[AppStateKeys.BG_HEALTH_SAMPLE_SLOT] ?: newSampleSlot().also {
                    edit[AppStateKeys.BG_HEALTH_SAMPLE_SLOT] = it
                }
                windowStart = edit[AppStateKeys.BG_HEALTH_LAST_REPORT_TS]
                // Eligibility combines keepAliveEnabled with the sample slot, and windowStart is
                // the last report time (null if none is stored).
                decision = KeepAliveHealthModel.decide(KeepAliveHealthModel.isEligible(keepAliveEnabled, slot), windowStart, now)
                when (decision) {
                    // 关闭时全清，含已 stash 的 exit、上报时间戳与每日数据。
                    ReportDecision.DISABLED -> clearWindow(edit, clearTs = true)
                    // In this branch newExits and the drained counts are not merged, so the new
                    // window starts out empty.
                    ReportDecision.SEED -> {
                        // 先清窗口，再以 now 建立新窗口起点。
                        clearWindow(edit, clearTs = false)
                        KeepAliveHealthWindow.normalizeWindow(edit, now)
                        edit[AppStateKeys.BG_HEALTH_LAST_REPORT_TS] = now
                    }
                    ReportDecision.WAIT, ReportDecision.REPORT -> {
                        // Stored exit counts and this probe's aggregated exits are merged and
                        // written back, so WAIT keeps accumulating across probes until a REPORT.
                        exitSummary = KeepAliveHealthModel.merge(
                            KeepAliveHealthCodec.decode(edit[AppStateKeys.BG_HEALTH_EXIT_COUNTS]),
                            KeepAliveHealthModel.aggregate(newExits),
                        )
                        // FGS failure counts are only read and cleared in this class; they are not
                        // written here.
                        fgsForFcm = KeepAliveHealthCodec.decode(edit[AppStateKeys.BG_HEALTH_FGS_FAILS])
                        putOrRemove(edit, AppStateKeys.BG_HEALTH_EXIT_COUNTS, exitSummary)
                        // 合并本次 drain 的事件计数，并据合并结果判定 verdict。
                        val daily = KeepAliveHealthWindow.mergeEvents(edit, backfilledBaseline, now)
                        eventHourly = KeepAliveHealthCodec.decode(edit[AppStateKeys.BG_HEALTH_EVENT_COUNTS])
                        verdict = KeepAliveHealthWindow.verdict(daily, now)
                        // FCM 当前状态；fail 时附带已失败的小时数。
                        fcmState = KeepAliveHealthModel.fcmStateName(edit[AppStateKeys.BG_FCM_STATE])
                        edit[AppStateKeys.BG_FCM_FAIL_SINCE]?.let { failedAt ->
                            if (fcmState == "fail") fcmFailHours = (now - failedAt).coerceAtLeast(0L) / 3_600_000L
                        }
                    }
                }
            }
            // 非 DISABLED 时继续采集；DISABLED 时丢弃内存计数。
            counters.collecting = decision != ReportDecision.DISABLED
            // Dropping the in-memory counts on DISABLED keeps them from being merged into a later
            // window after reporting is turned back on.
            if (decision == ReportDecision.DISABLED) counters.discard()
            if (decision == ReportDecision.REPORT) {
                // A missing start gives a zero-length window. With a start of 1,000 and now at
                // 86,401,000, the window is 86,400,000 ms.
                val prevTs = windowStart ?: now
                val windowMillis = now - prevTs
                val report = KeepAliveHealthModel.formatReport(snapshotProvider(), windowMillis, exitSummary, fgsForFcm, eventHourly, verdict, fcmState, fcmFailHours)
                // The sink runs before the window is cleared. If formatting or the sink throws,
                // runCatching logs the error, the clear below is skipped, and the same window is
                // reported again on a later probe.
                sink(report)
                L.i { "[KeepAliveHealth] report $report" }
                // This second edit runs under the caller's mutex, so no stash can slip in between
                // the report and the reset. The daily data survives, so it carries into the next
                // window.
                appStateDataStore.edit { edit ->
                    clearWindow(edit, clearTs = false)
                    edit[AppStateKeys.BG_HEALTH_LAST_REPORT_TS] = now
                }
            }
        }.onFailure { L.w { "[KeepAliveHealth] report failed: ${it.stackTraceToString()}" } }
    }

    // keep-alive 状态未知时：仅累计 exit，不触发上报。
    private suspend fun stashExits(newExits: List<ExitSample>) {
        // A failed edit is only logged, and the exits from this call are not kept.
        runCatching {
            appStateDataStore.edit { edit ->
                putOrRemove(edit, AppStateKeys.BG_HEALTH_EXIT_COUNTS,
                    KeepAliveHealthModel.merge(
                        KeepAliveHealthCodec.decode(edit[AppStateKeys.BG_HEALTH_EXIT_COUNTS]),
                        KeepAliveHealthModel.aggregate(newExits),
                    ))
            }
        }.onFailure { L.w { "[KeepAliveHealth] exit stash failed: ${it.stackTraceToString()}" } }
    }

    /**
     * An empty map removes the key rather than storing an encoded empty value, so an absent key
     * and an empty window look the same.
     */
    private fun putOrRemove(prefs: androidx.datastore.preferences.core.MutablePreferences, key: Preferences.Key<String>, counts: Map<String, Int>) {
        if (counts.isEmpty()) prefs.remove(key) else prefs[key] = KeepAliveHealthCodec.encode(counts)
    }

    // 清理窗口累计；clearTs 时一并清除上报时间戳与每日数据（抽样位保留）。
    private fun clearWindow(prefs: androidx.datastore.preferences.core.MutablePreferences, clearTs: Boolean) {
        prefs.remove(AppStateKeys.BG_HEALTH_EXIT_COUNTS)
        prefs.remove(AppStateKeys.BG_HEALTH_FGS_FAILS)
        prefs.remove(AppStateKeys.BG_HEALTH_EVENT_COUNTS)
        if (clearTs) {
            prefs.remove(AppStateKeys.BG_HEALTH_LAST_REPORT_TS)
            prefs.remove(AppStateKeys.BG_HEALTH_DAILY)
        }
    }

    /**
     * Each reading is wrapped in runCatching, and a null field means the query threw or is not
     * available on this SDK level. The one exception is exact alarms, which are taken as allowed
     * below Android S.
     */
    private fun collectSnapshot(keepAliveEnabled: Boolean): HealthSnapshot {
        val sdk = Build.VERSION.SDK_INT
        val ignoringBatteryOpt = runCatching {
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
        }.getOrNull()
        val backgroundRestricted = if (sdk >= Build.VERSION_CODES.P) runCatching {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
        }.getOrNull() else null
        val dataSaver = runCatching {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).restrictBackgroundStatus
        }.getOrNull()
        val appNotifEnabled = runCatching {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }.getOrNull()
        val fullScreenIntentEnabled = if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) runCatching {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).canUseFullScreenIntent()
        }.getOrNull() else null
        val bucket = if (sdk >= Build.VERSION_CODES.P) runCatching {
            (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).appStandbyBucket
        }.getOrNull() else null
        val exactAlarmEnabled = if (sdk >= Build.VERSION_CODES.S) runCatching {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        }.getOrNull() else true
        val usbDebugging = runCatching {
            // The default of 0 makes a missing setting read as false; only the value 1 counts as
            // enabled.
            Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
        }.getOrNull()
        return HealthSnapshot(
            sdkInt = sdk,
            keepAliveEnabled = keepAliveEnabled,
            ignoringBatteryOptimizations = ignoringBatteryOpt,
            backgroundRestricted = backgroundRestricted,
            restrictBackgroundStatus = dataSaver,
            notificationsEnabled = appNotifEnabled,
            canUseFullScreenIntent = fullScreenIntentEnabled,
            standbyBucket = bucket,
            canScheduleExactAlarms = exactAlarmEnabled,
            adbEnabled = usbDebugging,
        )
    }
}
