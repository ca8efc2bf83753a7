package com.jalnoria.android.setting

/** The rows of the background delivery settings. */
enum class BgRow {
    BACKGROUND_RESTRICTION,
    BATTERY_OPTIMIZATION,
    DATA_SAVER,
    /**
     * EXACT_ALARM and the rows below have no BgRequirement entry.
     */
    EXACT_ALARM,
    AUTO_START,
    BACKGROUND_ACTIVITY,
    BACKGROUND_POWER,
    VENDOR_GUIDE,
}
