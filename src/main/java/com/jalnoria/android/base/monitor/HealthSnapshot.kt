package com.jalnoria.android.base.monitor

/** Point-in-time device keep-alive posture. */
data class HealthSnapshot(
    val sdkInt: Int,
    val keepAliveEnabled: Boolean,
    val ignoringBatteryOptimizations: Boolean?,
    val backgroundRestricted: Boolean?,
    val restrictBackgroundStatus: Int?,
    val notificationsEnabled: Boolean?,
    val canUseFullScreenIntent: Boolean?,
    val standbyBucket: Int?,
    val canScheduleExactAlarms: Boolean? = null,
    val adbEnabled: Boolean? = null,
)
