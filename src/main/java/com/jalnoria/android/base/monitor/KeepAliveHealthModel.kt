/*
 * Turns keep-alive monitoring data into counting keys, report timing decisions and one report
 * line. Process exit reasons are mapped to names and tagged by whether the process was at
 * foreground-service importance or above. The tagged samples are counted per key and can be merged
 * with earlier counts. decide gates reporting on eligibility and a one-day window. formatReport
 * writes a space-separated key=value line from a device snapshot, exit and start-failure counts,
 * event counts and a verdict, then appends BackgroundPowerModel's section.
 */
package com.jalnoria.android.base.monitor

object KeepAliveHealthModel {

    /**
     * A sample slot below this value makes a device eligible for reports even when keep-alive is
     * off.
     */
    const val CONTROL_SAMPLE_PERCENT = 20
    const val FCM_STATE_FAIL = "fail"
    const val FCM_STATE_NOGMS = "nogms"
    const val FCM_STATE_OK = "ok"
    const val FCM_STATE_UNKNOWN = "unknown"
    /**
     * Lower importance numbers are more important, so any importance at or below this counts as
     * foreground service or above.
     */
    private const val IMPORTANCE_FOREGROUND_SERVICE = 125
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    const val REPORT_INTERVAL_MS = 24 * 60 * 60 * 1000L
    private const val STALL_LONG_MS = 7_200_000L
    private const val STALL_SHORT_MS = 1_800_000L

    fun latencyKey(channel: DeliveryChannel, latencyMs: Long): String =
        HealthEventKeys.latencyKey(channel, latencySuffix(latencyMs))

    fun fcmTransitKey(latencyMs: Long): String =
        HealthEventKeys.fcmTransitKey(latencySuffix(latencyMs))

    /**
     * Bounds are inclusive: 1,800,000 gives stall_30m, 1,800,001 gives stall_2h, and 7,200,001
     * gives stall_more.
     */
    fun stallKey(durationMs: Long): String = when {
        durationMs <= STALL_SHORT_MS -> "stall_30m"
        durationMs <= STALL_LONG_MS -> "stall_2h"
        else -> "stall_more"
    }

    // First bound that the latency does not exceed; beyond all bounds it is "more".
    private fun latencySuffix(latencyMs: Long): String =
        HealthEventKeys.LATENCY_BOUNDS.firstOrNull { latencyMs <= it.first }?.second ?: "more"

    /**
     * With lastReportTs = 1,000, now = 86,401,000 gives REPORT, and one millisecond earlier gives
     * WAIT.
     */
    fun decide(eligible: Boolean, lastReportTs: Long?, now: Long): ReportDecision {
        if (!eligible) return ReportDecision.DISABLED
        // No previous report, or the clock went backwards: start a new window.
        if (lastReportTs == null || now < lastReportTs) return ReportDecision.SEED
        return if (now - lastReportTs >= REPORT_INTERVAL_MS) ReportDecision.REPORT else ReportDecision.WAIT
    }

    /**
     * Importance 100 is flagged true and 200 is flagged false.
     */
    fun toSample(reason: Int, importance: Int): ExitSample =
        ExitSample(exitReasonName(reason), importance <= IMPORTANCE_FOREGROUND_SERVICE)

    /**
     * Reason 3 at importance 125 yields the key "LOW_MEMORY_fg".
     */
    fun exitKey(sample: ExitSample): String =
        sample.reasonName + if (sample.atForegroundServiceOrAbove) "_fg" else "_bg"

    fun aggregate(samples: List<ExitSample>): Map<String, Int> =
        samples.groupingBy { exitKey(it) }.eachCount()

    /**
     * The copy keeps the keys of base in their order and appends new keys from add, so {a=1}
     * merged with {a=2, b=1} gives {a=3, b=1}.
     */
    fun merge(base: Map<String, Int>, add: Map<String, Int>): Map<String, Int> {
        val map = LinkedHashMap(base)
        for ((key, value) in add) {
            map[key] = (map[key] ?: 0) + value
        }
        return map
    }

    /**
     * Unlisted codes still get their own key, so 20 becomes "R20".
     */
    fun exitReasonName(reason: Int): String = when (reason) {
        0 -> "UNKNOWN"
        1 -> "EXIT_SELF"
        2 -> "SIGNALED"
        3 -> "LOW_MEMORY"
        4 -> "CRASH"
        5 -> "CRASH_NATIVE"
        6 -> "ANR"
        7 -> "INIT_FAILURE"
        8 -> "PERMISSION_CHANGE"
        9 -> "EXCESSIVE_RESOURCE"
        10 -> "USER_REQUESTED"
        11 -> "USER_STOPPED"
        12 -> "DEPENDENCY_DIED"
        13 -> "OTHER"
        14 -> "FREEZER"
        15 -> "PACKAGE_STATE_CHANGE"
        16 -> "PACKAGE_UPDATED"
        else -> "R$reason"
    }

    fun formatReport(
        snapshot: HealthSnapshot,
        windowMs: Long,
        exitCounts: Map<String, Int>,
        fgsFails: Map<String, Int>,
        events: Map<String, Int> = emptyMap(),
        verdict: HealthVerdict = HealthVerdict.NA,
        fcmState: String = FCM_STATE_UNKNOWN,
        fcmFailHours: Long = 0L,
    ): String = buildString {
        // A negative window is clamped to 0, and minutes are floored, so 119,999 ms prints as 1.
        append("window_min=").append(windowMs.coerceAtLeast(0L) / 60_000L)
        append(" sdk=").append(snapshot.sdkInt)
        append(" keep_alive=").append(flag(snapshot.keepAliveEnabled))
        append(" ignore_batt=").append(flag(snapshot.ignoringBatteryOptimizations))
        append(" bg_restricted=").append(flag(snapshot.backgroundRestricted))
        append(" data_saver=").append(dataSaverName(snapshot.restrictBackgroundStatus))
        append(" notif=").append(flag(snapshot.notificationsEnabled))
        append(" fsi=").append(flag(snapshot.canUseFullScreenIntent))
        append(" bucket=").append(standbyBucketName(snapshot.standbyBucket))
        append(" exact_alarm=").append(flag(snapshot.canScheduleExactAlarms))
        append(" exits_total=").append(exitCounts.values.sum())
        // Sorting the keys keeps the line order stable no matter how the counts were built.
        for ((key, value) in exitCounts.toSortedMap()) {
            append(" exit_").append(key).append('=').append(value)
        }
        append(" fgs_fail_total=").append(fgsFails.values.sum())
        for ((key, value) in fgsFails.toSortedMap()) {
            append(" fgs_fail_").append(key).append('=').append(value)
        }
        // Seconds are converted to whole minutes by integer division, so 119 s prints as 1.
        append(" fgs_alive_min=").append((events["fgs_alive_s"] ?: 0) / 60)
        // Every key in this fixed list is printed, with 0 when it is absent. Event keys outside
        // the list are not printed in this part of the line.
        val eventKeys = listOf("fgs_starts", "fcm_recv", "fcm_deprio", "pull_ok", "pull_fail") +
            HealthEventKeys.ALL_LATENCY_KEYS +
            HealthEventKeys.ALL_FCM_TRANSIT_KEYS +
            HealthEventKeys.ALL_STALL_KEYS +
            "late_5m"
        for (key in eventKeys) {
            append(' ').append(key).append('=').append(events[key] ?: 0)
        }
        append(" pv=").append(verdict.value)
        // An empty reason list prints as "none", so the field never has an empty value.
        append(" pv_why=").append(verdict.why.joinToString(",").ifEmpty { "none" })
        append(" pv_days=").append(verdict.days)
        append(" pv_n=").append(verdict.samples)
        append(" pv_fcm_n=").append(verdict.fcmSamples)
        append(" pv_fcm_slow=").append(verdict.fcmSlowPercent?.toString() ?: "na")
        append(" pv_fcmt_n=").append(verdict.fcmTransitSamples)
        append(" pv_fcmt_slow=").append(verdict.fcmTransitSlowPercent?.toString() ?: "na")
        append(" pv_stall_2h=").append(verdict.stallsOver2h)
        append(" pv_late_n=").append(verdict.lateDeliveries)
        append(" fcm_state=").append(fcmState)
        append(" fcm_fail_h=").append(fcmFailHours.coerceAtLeast(0L))
        append(" adb=").append(flag(snapshot.adbEnabled))
        append(BackgroundPowerModel.formatSection(events))
    }

    // Any value other than the known FCM states is reported as unknown.
    fun fcmStateName(raw: String?): String =
        if (raw != null && (raw == FCM_STATE_OK || raw == FCM_STATE_FAIL || raw == FCM_STATE_NOGMS)) raw
        else FCM_STATE_UNKNOWN

    /**
     * "na" keeps a value that could not be read apart from a real false.
     */
    private fun flag(value: Boolean?): String = when (value) {
        true -> "1"
        false -> "0"
        null -> "na"
    }

    /**
     * Unrecognised statuses are printed with the prefix "s", so status 7 gives "s7".
     */
    private fun dataSaverName(status: Int?): String = when (status) {
        1 -> "off"
        2 -> "allowlisted"
        3 -> "on"
        null -> "na"
        else -> "s$status"
    }

    /**
     * Unrecognised buckets are printed with the prefix "b", so bucket 60 gives "b60".
     */
    private fun standbyBucketName(bucket: Int?): String = when (bucket) {
        5 -> "EXEMPTED"
        10 -> "ACTIVE"
        20 -> "WORKING_SET"
        30 -> "FREQUENT"
        40 -> "RARE"
        45 -> "RESTRICTED"
        50 -> "NEVER"
        null -> "na"
        else -> "b$bucket"
    }

    // Devices without keep-alive report only when they fall into the control sample.
    fun isEligible(keepAliveEnabled: Boolean, sampleSlot: Int): Boolean =
        keepAliveEnabled || sampleSlot < CONTROL_SAMPLE_PERCENT
}
