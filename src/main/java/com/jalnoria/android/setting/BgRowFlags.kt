package com.jalnoria.android.setting

/** Flags that decide which rows are shown. */
data class BgRowFlags(
    val showBackgroundRestriction: Boolean,
    val canOpenAutoStart: Boolean,
    val canOpenBackgroundActivity: Boolean,
    val exactAlarmApplicable: Boolean,
)
