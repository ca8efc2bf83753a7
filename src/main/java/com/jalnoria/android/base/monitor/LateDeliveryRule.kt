package com.jalnoria.android.base.monitor

/**
 * Shared timing rules for late delivery and transport health.
 */
object LateDeliveryRule {
    /** A delivery older than five minutes is counted as a late delivery. */
    const val LATE_AFTER_MS = 5 * 60_000L

    /** Catch-up window of two minutes. */
    const val CATCH_UP_WINDOW_MS = 120_000L

    /** Upper bound for a measured latency: one day. */
    const val MAX_LATENCY_MS = 24 * 60 * 60_000L

    /** A rolling window of seven calendar days is used when judging transport health. */
    const val WINDOW_DAYS = 7

    /** A multi-day condition must appear on at least this many observed days before it is trusted. */
    const val MIN_DAYS = 2
}
