/*
 * Turns pairs of background PowerSample values into positive counter increments keyed by pw_
 * names, converts them to whole reporting units and renders a report line. carry keeps fractions
 * in a caller-owned residue map, so the same map must be passed on every call for leftovers to add
 * up. formatSection writes an awake percentage, then every REPORT_KEYS entry, using zero when a
 * key is absent.
 */
package com.jalnoria.android.base.monitor

object BackgroundPowerModel {

    // 间隔上限 30min：超出（或间隔非正）即丢弃本次采样，不计入。
    const val MAX_INTERVAL_MS = 30 * 60 * 1000L

    // —— 时长口径（key 带 _bat/_chg 后缀，两口径并存）—— //
    // _bat：仅电池计时（起点 charging==false 时累加）。
    // _chg：仅充电计时（起点 charging==true 时累加）。
    // charging 未知（null）时两者都不累加。
    // awake_bat = up_s_bat/el_s_bat。
    const val EL_S_BAT = "pw_el_s_bat"

    const val UP_S_BAT = "pw_up_s_bat"

    const val EL_S_CHG = "pw_el_s_chg"

    const val UP_S_CHG = "pw_up_s_chg"

    // CPU/网络/电量只在 charging==false 时累加。
    const val CPU_MS_BAT = "pw_cpu_ms_bat"

    const val NET_KB_BAT = "pw_net_kb_bat"

    const val BATT_MAH = "pw_batt_mah"

    // 电量百分比差分，与 mah 同为 charging==false 限定。
    const val BATT_PCT = "pw_batt_pct"

    /**
     * Fixed report order: the eight base keys, then one key per PowerTransport entry and one per
     * PowerEvent entry, in enum declaration order.
     */
    val REPORT_KEYS: List<String> = listOf(
        EL_S_BAT, UP_S_BAT, EL_S_CHG, UP_S_CHG, CPU_MS_BAT, NET_KB_BAT, BATT_MAH, BATT_PCT,
    ) + PowerTransport.entries.map { transportKey(it) } + PowerEvent.entries.map { eventKey(it) }

    fun transportKey(transport: PowerTransport): String = "pw_net_${transport.key}_s"

    fun eventKey(event: PowerEvent): String = "pw_${event.key}"

    // 按排队时长分档：≤2s / ≤10s / 更长。
    fun queueWaitEvent(queuedMs: Long) = when {
        // Example: 2000ms gives QUEUE_WAIT_2S and 2001ms gives QUEUE_WAIT_10S. Zero and negative
        // waits also land in the first bucket.
        queuedMs <= 2_000L -> PowerEvent.QUEUE_WAIT_2S
        queuedMs <= 10_000L -> PowerEvent.QUEUE_WAIT_10S
        else -> PowerEvent.QUEUE_WAIT_MORE
    }

    fun isPowerKey(key: String) = key.startsWith("pw_")

    // 只统计前后两次采样均在后台的区间；任一在前台、间隔非正或超过 MAX_INTERVAL_MS 时返回空。
    fun delta(prev: PowerSample, now: PowerSample): Map<String, Long> {
        if (prev.foreground || now.foreground) return emptyMap()
        val elapsed = now.elapsedMs - prev.elapsedMs
        if (elapsed <= 0L || elapsed > MAX_INTERVAL_MS) return emptyMap()
        // Clamped so uptime never goes negative or exceeds wall time. With elapsed 60000 and an
        // uptime diff of 75000, the result is 60000.
        val uptimeElapsed = (now.uptimeMs - prev.uptimeMs).coerceIn(0L, elapsed)
        return HashMap<String, Long>().apply {
        // 按起点采样的 charging 三态累加：false→_bat / true→_chg / null→不计。
        when (prev.charging) {
            false -> { addDelta(EL_S_BAT, elapsed); addDelta(UP_S_BAT, uptimeElapsed) }
            true -> { addDelta(EL_S_CHG, elapsed); addDelta(UP_S_CHG, uptimeElapsed) }
            null -> {}
        }
        // Transport time counts whatever the charging state is, keyed by the starting sample's
        // transport.
        addDelta(transportKey(prev.transport), elapsed)
        if (prev.charging == false) {
            addDelta(CPU_MS_BAT, now.cpuMs - prev.cpuMs)
            val prevBytes = prev.uidBytes
            val nowBytes = now.uidBytes
            if (prevBytes != null && nowBytes != null) addDelta(NET_KB_BAT, nowBytes - prevBytes)
            // 库仑计 μAh 差分（prev - now）得本周期电量净消耗；任一为 null 则不计。
            val prevUah = prev.chargeUah
            val nowUah = now.chargeUah
            if (prevUah != null && nowUah != null) addDelta(BATT_MAH, prevUah - nowUah)
            // 整数百分比差分得本周期电量消耗；任一为 null 则不计。
            val prevPct = prev.capacityPct
            val nowPct = now.capacityPct
            if (prevPct != null && nowPct != null) addDelta(BATT_PCT, (prevPct - nowPct).toLong())
        }
        }
    }

    /**
     * Drops zero and negative differences, so a falling counter or a charge gain never adds an
     * entry.
     */
    private fun MutableMap<String, Long>.addDelta(key: String, value: Long) {
        if (value > 0) put(key, value)
    }

    // 残差攒满单位再输出，余数留在 residue。
    fun carry(residue: MutableMap<String, Long>, amounts: Map<String, Long>): Map<String, Int> = HashMap<String, Int>().apply {
        amounts.forEach { (k, v) ->
            val unit = unitOf(k)
            // Example for NET_KB_BAT: residue 500 plus 2000 gives 2500, which outputs 2 and leaves
            // 452 in residue.
            val total = (residue[k] ?: 0L) + v
            val out = total / unit
            residue[k] = total - out * unit
            // Counts above Int.MAX_VALUE are clamped to it.
            if (out > 0) put(k, out.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        }
    }

    /**
     * Every other key, such as the millisecond durations and μAh charge, is divided by 1000.
     */
    private fun unitOf(key: String) = when (key) {
        NET_KB_BAT -> 1024L
        BATT_PCT, CPU_MS_BAT -> 1L // 电量%/CPU 本身按整数进表，无需攒
        else -> 1_000L
    }

    fun formatSection(events: Map<String, Int>): String = buildString {
        append(" pw_awake_bat=")
        // awake = up_s_bat*100/el_s_bat；无 el_s_bat 时为 na。
        val elS = events[EL_S_BAT] ?: 0
        // Multiplies as Long before dividing to avoid Int overflow. For example, up 450 and el 600
        // gives 75.
        append(if (elS > 0) ((events[UP_S_BAT] ?: 0).toLong() * 100 / elS).toString() else "na")
        REPORT_KEYS.forEach { key ->
            append(' ').append(key).append('=').append(events[key] ?: 0)
        }
    }
}
