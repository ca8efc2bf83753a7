package com.jalnoria.android.chat.focus

import com.jalnoria.android.chat.R

/** Preset Focus durations. [MANUAL] has no fixed duration. */
enum class FocusDuration(val seconds: Int?, val labelRes: Int) {
    /**
     * 3600 = 60 × 60 seconds; 28800 = 8 × 3600.
     */
    ONE_HOUR(3600, R.string.focus_duration_1h),
    EIGHT_HOURS(28800, R.string.focus_duration_8h),
    /**
     * null seconds means no fixed end time.
     */
    MANUAL(null, R.string.focus_duration_manual);
}
