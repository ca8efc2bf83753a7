package com.jalnoria.android.base.monitor

/**
 * Single source of the health-window event keys and bucket counter keys.
 *
 * Latency counters are keyed `lat_<channel>_<bucket>` (one fixed bucket set from
 * [LATENCY_BOUNDS], built by [latencyKey] over [LATENCY_SUFFIXES]); FCM-transit keeps the same
 * bucket set under its own prefix as [fcmTransitKey]. Stall keys are fixed ([ALL_STALL_KEYS]).
 */
object HealthEventKeys {

    /** Fixed bucket upper bounds (ms) paired with their key suffixes. */
    val LATENCY_BOUNDS: List<Pair<Long, String>> = listOf(
        10_000L to "10s",
        60_000L to "1m",
        300_000L to "5m",
        1_800_000L to "30m",
        7_200_000L to "2h",
    )

    /** Bucket label appended after the last upper bound for durations past `2h`. */
    const val LATENCY_MORE = "more"

    /** Suffix list in bucketing order (bounds then [LATENCY_MORE]). */
    val LATENCY_SUFFIXES: List<String> = LATENCY_BOUNDS.map { it.second } + LATENCY_MORE

    /** Canonical key for a channel's latency bucket counter. */
    fun latencyKey(channel: DeliveryChannel, suffix: String) = "lat_${channel.key}_$suffix"

    /** Canonical key for an FCM transit-delay bucket counter. */
    fun fcmTransitKey(suffix: String) = "fcmt_$suffix"

    /** Every latency bucket counter key, for all delivery channels. */
    val ALL_LATENCY_KEYS: List<String> =
        DeliveryChannel.entries.flatMap { ch -> LATENCY_SUFFIXES.map { latencyKey(ch, it) } }

    /** Every FCM transit-delay bucket counter key. */
    val ALL_FCM_TRANSIT_KEYS: List<String> = LATENCY_SUFFIXES.map { fcmTransitKey(it) }

    /**
     * ALL_STALL_KEYS lists these with STALL_MIN last, not in ascending order; a new stall bucket
     * must be added there too.
     */
    const val STALL_MIN = "stall_min"
    const val STALL_30M = "stall_30m"
    const val STALL_2H = "stall_2h"
    const val STALL_MORE = "stall_more"

    /** Every stall bucket counter key. */
    val ALL_STALL_KEYS: List<String> = listOf(STALL_30M, STALL_2H, STALL_MORE, STALL_MIN)

    /**
     * Single counters with no bucket set; none of these appear in the ALL_* key lists.
     */
    const val LATE_5M = "late_5m"
    const val FCM_RECV = "fcm_recv"

    const val FCM_DEPRIO = "fcm_deprio"
    const val PULL_OK = "pull_ok"
    const val PULL_FAIL = "pull_fail"
    const val FGS_STARTS = "fgs_starts"
    const val FGS_ALIVE_S = "fgs_alive_s"
    /** Terminal FGS-start failures. */
    const val FGS_FAIL = "fgs_fail"
}
