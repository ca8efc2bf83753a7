package com.jalnoria.android.base.monitor

/** Keep-alive health verdict with the sample statistics behind it. */
data class HealthVerdict(
    val value: String,              // verdict value, "na" when not available
    val why: List<String>,          // reasons behind the value
    val days: Int,
    val samples: Int,
    val fcmSamples: Int,
    val fcmSlowPercent: Int?,
    val fcmTransitSamples: Int = 0,
    val fcmTransitSlowPercent: Int? = null,
    val stallsOver2h: Int = 0,
    val lateDeliveries: Int = 0,
) {
    companion object {
        /**
         * Sentinel for no data: value "na", no reasons, every count zero and both slow percentages
         * null.
         */
        val NA = HealthVerdict("na", emptyList(), 0, 0, 0, null, 0, null)
    }
}
