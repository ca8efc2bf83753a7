/*
 * Holds one background check's results, which statusOf and firstFailingRequirement read;
 * exactAlarmState defaults to NotApplicable.
 */
package com.jalnoria.android.setting

data class BgCheckState(
    val isBackgroundRestricted: Boolean,
    val isIgnoringBatteryOpt: Boolean,
    val isDataSaverRestricted: Boolean,
    val exactAlarmState: ExactAlarmState = ExactAlarmState.NotApplicable,
)
