package com.jalnoria.android.base.monitor

/** Counts recorded for one [day], starting at [t0]. */
data class DailySlot(val day: Long, val t0: Long, val counts: Map<String, Int>)
