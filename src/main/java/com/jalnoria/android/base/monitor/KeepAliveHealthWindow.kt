package com.jalnoria.android.base.monitor

import androidx.datastore.preferences.core.MutablePreferences
import com.jalnoria.android.base.storage.AppStateKeys
import java.util.TimeZone

/**
 * Rolling 7-day keep-alive health window with per-day buckets, so [verdict] can tell whether the
 * recorded condition recurs on several days rather than in a single burst.
 *
 * Storage is a compact `day@t0=counts;day@t0=counts` ([encode]/[decode]). The pure logic ([mergeSlots],
 * [verdict], [windowStart]) runs on the parsed list; the Preferences-backed wrappers
 * parse→transform→encode→store. The 7-day prune runs on every write ([mergeDaily] → [mergeSlots],
 * [normalizeWindow]).
 */
object KeepAliveHealthWindow {

    const val WINDOW_DAYS = 7

    /** Length of one day bucket in milliseconds. */
    const val DAY_MS = 86_400_000L

    /** Minimum observation span before any bad condition may be judged. */
    const val MIN_OBSERVATION_MS = 3 * DAY_MS

    /** fgs_fail share (percent, of starts+fails) beyond which foreground starts are degrading. */
    private const val FGS_FAIL_SHARE_PERCENT = 50

    /** Minimum fgs starts+fails before [FGS_FAIL_SHARE_PERCENT] is meaningful. */
    private const val MIN_FGS_ATTEMPTS = 10

    /** Pull failures in the window worth flagging. */
    private const val MIN_PULL_FAILS = 5

    /**
     * Zone-offset source, replaceable within the module. Buckets follow the phone's calendar day.
     */
    internal var zoneOffsetMs: (Long) -> Long = { TimeZone.getDefault().getOffset(it).toLong() }

    /** The wall-clock instant's day index ([DAY_MS] buckets in the phone's current zone). */
    fun dayIndex(nowWall: Long): Long = Math.floorDiv(nowWall + zoneOffsetMs(nowWall), DAY_MS)

    /**
     * Prune the window, add the positive [DAILY_KEYS] counts of [add] into today's bucket (the
     * bucket keeps its own [DailySlot.t0]), and return the result sorted by day.
     */
    fun mergeSlots(slots: List<DailySlot>, add: Map<String, Int>, nowWall: Long): List<DailySlot> {
        val base = normalize(slots, nowWall)
        // Only daily keys with positive counts are added; when none remain, the pruned window is
        // still returned, so every write prunes.
        val adds = add.filter { it.key in DAILY_KEYS && it.value > 0 }
        if (adds.isEmpty()) return base
        val today = dayIndex(nowWall)
        val todaySlot = base.firstOrNull { it.day == today }
        // An existing slot keeps its t0, so t0 marks the first recorded event of that day rather
        // than midnight, and windowStart measures the span from there.
        val merged = DailySlot(today, todaySlot?.t0 ?: nowWall, KeepAliveHealthModel.merge(todaySlot?.counts ?: emptyMap(), adds))
        // Dropping the old today slot before appending keeps exactly one slot per day.
        return (base.filter { it.day != today } + merged).sortedBy { it.day }
    }

    /**
     * Age-prune shared by [mergeSlots] and [normalizeWindow]: a slot more than one day in the
     * future clears the whole window, otherwise slots older than [WINDOW_DAYS] days are dropped.
     */
    fun normalize(slots: List<DailySlot>, nowWall: Long): List<DailySlot> {
        val today = dayIndex(nowWall)
        // A slot at most one day ahead is kept, absorbing a one-day zone or clock shift; any slot
        // further ahead, e.g. day 103 when today is 101, empties the whole window.
        if (slots.any { it.day > today + 1 }) return emptyList()
        // Keeps the last WINDOW_DAYS day indices: with today at 100, days 94 through 100 remain,
        // plus a tolerated day 101.
        return slots.filter { it.day >= today - (WINDOW_DAYS - 1) }
    }

    /** Earliest wall-clock instant any slot covers, or null when empty — feeds [verdict]'s span gate. */
    fun windowStart(slots: List<DailySlot>): Long? = slots.minOfOrNull { it.t0 }

    /** Read the stored daily window. */
    fun readSlots(prefs: MutablePreferences): List<DailySlot> =
        decode(prefs[AppStateKeys.BG_HEALTH_DAILY])

    /** Write [slots] back to the window, or remove the key when empty. */
    private fun writeSlots(prefs: MutablePreferences, slots: List<DailySlot>) {
        // An empty window removes the key; decode reads a missing key as an empty list.
        if (slots.isEmpty()) prefs.remove(AppStateKeys.BG_HEALTH_DAILY)
        else prefs[AppStateKeys.BG_HEALTH_DAILY] = encode(slots)
    }

    /**
     * Re-prune the stored window against [nowWall] without adding counts and persist the result.
     */
    fun normalizeWindow(prefs: MutablePreferences, nowWall: Long): List<DailySlot> {
        val normalized = normalize(readSlots(prefs), nowWall)
        writeSlots(prefs, normalized)
        return normalized
    }

    /** Read [prefs]' stored daily window, merge [add] into today, write back, and return the result. */
    fun mergeDaily(prefs: MutablePreferences, add: Map<String, Int>, nowWall: Long): List<DailySlot> {
        val merged = mergeSlots(readSlots(prefs), add, nowWall)
        writeSlots(prefs, merged)
        return merged
    }

    /**
     * Fold [add] into the cumulative event counters and into the daily window. Power keys are
     * excluded from the daily slice.
     */
    fun mergeEvents(prefs: MutablePreferences, add: Map<String, Int>, nowWall: Long): List<DailySlot> {
        val events = KeepAliveHealthModel.merge(
            KeepAliveHealthCodec.decode(prefs[AppStateKeys.BG_HEALTH_EVENT_COUNTS]), add
        )
        // Cumulative counters take every key, power keys included, and are never age-pruned here.
        if (events.isEmpty()) prefs.remove(AppStateKeys.BG_HEALTH_EVENT_COUNTS)
        else prefs[AppStateKeys.BG_HEALTH_EVENT_COUNTS] = KeepAliveHealthCodec.encode(events)
        // Only the daily slice drops power keys; mergeSlots further limits it to DAILY_KEYS.
        return mergeDaily(prefs, add.filterKeys { !BackgroundPowerModel.isPowerKey(it) }, nowWall)
    }

    /**
     * Evaluate the aggregated window into a verdict. Until the window spans [MIN_OBSERVATION_MS]
     * the status is `na`; afterwards it is `1` when any of these flags is set, else `0`:
     *  - `L` late-5min: late events on at least 2 distinct days.
     *  - `F` fgs_fail: at least [MIN_FGS_ATTEMPTS] starts+fails with a fail share ≥ [FGS_FAIL_SHARE_PERCENT]%.
     *  - `P` pull_fail: at least [MIN_PULL_FAILS] pull failures.
     */
    fun verdict(slots: List<DailySlot>, nowWall: Long): HealthVerdict {
        // Sums every slot passed in; no pruning happens here, so slots outside the window are
        // counted as given.
        var merged = emptyMap<String, Int>()
        for (s in slots) merged = KeepAliveHealthModel.merge(merged, s.counts)

        val late = verdictCount(merged, "late_5m")
        // Counts days, not events: ten late deliveries on one day give daysWithLate 1.
        val daysWithLate = slots.count { verdictCount(it.counts, "late_5m") > 0 }

        // Delivery latency: total over all channels, plus the FCM slow share.
        val channelTotal = DeliveryChannel.entries.sumOf { ch -> verdictChannelCount(merged, ch) }
        val fcmTotal = verdictChannelCount(merged, DeliveryChannel.FCM)
        // Integer percent truncates, e.g. 3 slow of 7 gives 42; null means no FCM samples rather
        // than 0%.
        val fcmSlowPct = if (fcmTotal > 0) verdictChannelSlow(merged, DeliveryChannel.FCM) * 100 / fcmTotal else null

        val transitTotal = HealthEventKeys.ALL_FCM_TRANSIT_KEYS.sumOf { verdictCount(merged, it) }
        val transitSlow = verdictCount(merged, HealthEventKeys.fcmTransitKey("2h")) +
            verdictCount(merged, HealthEventKeys.fcmTransitKey("more"))
        val transitSlowPct = if (transitTotal > 0) transitSlow * 100 / transitTotal else null

        val windowStart = windowStart(slots)
        // Totals are reported even before the span gate; a first t0 only 2.5 days ago yields
        // status "na" with no flags.
        if (windowStart == null || nowWall - windowStart < MIN_OBSERVATION_MS) {
            return verdictResult(slots, channelTotal, fcmTotal, fcmSlowPct, transitTotal, transitSlowPct, late, merged, "na", emptyList())
        }
        val bad = mutableListOf<String>()
        // Two distinct days are needed, so a single-day burst never sets L.
        if (daysWithLate >= 2) bad += "L"

        val starts = verdictCount(merged, "fgs_starts")
        val fails = verdictCount(merged, "fgs_fail")
        val attempts = starts + fails
        // Cross-multiplied to avoid integer division: 5 starts and 5 fails give 500 ≥ 500, so F is
        // set; 9 attempts never qualify.
        if (attempts >= MIN_FGS_ATTEMPTS && fails * 100 >= attempts * FGS_FAIL_SHARE_PERCENT) {
            bad += "F"
        }
        if (verdictCount(merged, "pull_fail") >= MIN_PULL_FAILS) bad += "P"
        return verdictResult(slots, channelTotal, fcmTotal, fcmSlowPct, transitTotal, transitSlowPct, late, merged, if (bad.isEmpty()) "0" else "1", bad)
    }

    /**
     * A missing key counts as zero.
     */
    private fun verdictCount(counts: Map<String, Int>, key: String) = counts[key] ?: 0
    private fun verdictChannelCount(merged: Map<String, Int>, ch: DeliveryChannel) =
        HealthEventKeys.LATENCY_SUFFIXES.sumOf { verdictCount(merged, HealthEventKeys.latencyKey(ch, it)) }
    private fun verdictChannelSlow(merged: Map<String, Int>, ch: DeliveryChannel) =
        verdictCount(merged, HealthEventKeys.latencyKey(ch, "2h")) +
            verdictCount(merged, HealthEventKeys.latencyKey(ch, "more"))

    private fun verdictResult(
        slots: List<DailySlot>,
        channelTotal: Int,
        fcmTotal: Int,
        fcmSlowPct: Int?,
        transitTotal: Int,
        transitSlowPct: Int?,
        late: Int,
        merged: Map<String, Int>,
        status: String,
        bad: List<String>,
    ): HealthVerdict = HealthVerdict(
        value = status,
        why = bad,
        days = slots.size,
        samples = channelTotal,
        fcmSamples = fcmTotal,
        fcmSlowPercent = fcmSlowPct,
        fcmTransitSamples = transitTotal,
        fcmTransitSlowPercent = transitSlowPct,
        stallsOver2h = verdictCount(merged, "stall_more"),
        lateDeliveries = late,
    )

    // --- compact codec: day@t0=<KeepAliveHealthCodec counts>, slots joined by ';' -----------------

    fun encode(slots: List<DailySlot>): String = slots.sortedBy { it.day }.joinToString(";") { "${it.day}@${it.t0}=${KeepAliveHealthCodec.encode(it.counts)}" }

    fun decode(raw: String?): List<DailySlot> {
        if (raw.isNullOrEmpty()) return emptyList()
        val byDay = LinkedHashMap<Long, DailySlot>()
        for (part in raw.split(';')) {
            val at = part.indexOf('@')
            val eq = part.indexOf('=')
            // Skips malformed parts: an empty day (at 0), no '@', or no '=' after the '@'.
            if (at <= 0 || eq <= at) continue
            // A non-numeric day or t0 drops only that part; the remaining parts still load.
            val day = part.substring(0, at).toLongOrNull() ?: continue
            val t0 = part.substring(at + 1, eq).toLongOrNull() ?: continue
            val counts = KeepAliveHealthCodec.decode(part.substring(eq + 1))
            // Dedupe by day: two parts with the same day must collapse into one slot, else
            // per-day counts in verdict would see one day twice. Earlier t0 wins.
            val prev = byDay[day]
            byDay[day] = if (prev == null) DailySlot(day, t0, counts)
                else DailySlot(day, minOf(prev.t0, t0), KeepAliveHealthModel.merge(prev.counts, counts))
        }
        // Sorted by day regardless of stored order.
        return byDay.values.sortedBy { it.day }
    }

    /**
     * Event keys that are bucketed per day; only these land in the daily window used by [verdict].
     */
    val DAILY_KEYS: Set<String> =
        (HealthEventKeys.ALL_LATENCY_KEYS +
            HealthEventKeys.ALL_FCM_TRANSIT_KEYS +
            HealthEventKeys.ALL_STALL_KEYS +
            listOf(
                "late_5m",
                "fcm_recv",
                "fcm_deprio",
                "pull_ok",
                "pull_fail",
                "fgs_starts",
                "fgs_fail",
            )).toSet()

}
