package com.jalnoria.android.base.monitor

/** One process exit entry. */
data class ExitSample(
    /** Name of the exit reason. */
    val reasonName: String,
    /** The exiting process was at foreground-service importance or above. */
    val atForegroundServiceOrAbove: Boolean,
)
