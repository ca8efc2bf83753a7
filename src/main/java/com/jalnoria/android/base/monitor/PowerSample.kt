package com.jalnoria.android.base.monitor

/**
 * One reading of the process's power signals. Byte, charge and capacity readings are null when
 * the device does not report them; [charging] is null when unknown.
 */
data class PowerSample(
    val elapsedMs: Long,
    val uptimeMs: Long,
    val cpuMs: Long,
    val foreground: Boolean,
    val charging: Boolean?,
    val transport: PowerTransport,
    val uidBytes: Long?,
    val chargeUah: Long?,
    val capacityPct: Int?,
)

/** The active network's transport; [key] is part of the stored counter key. */
enum class PowerTransport(val key: String) {
    WIFI("wifi"),
    CELLULAR("cell"),
    OTHER("other"),
    NONE("none"),
}

/** What a keep-alive health probe does with the reporting window. */
enum class ReportDecision { DISABLED, SEED, WAIT, REPORT }
