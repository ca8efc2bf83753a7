package com.jalnoria.android.setting

/** A background requirement and the row that shows it. */
enum class BgRequirement(val row: BgRow) {
    /**
     * Each requirement points at the row of the same name.
     */
    BACKGROUND_RESTRICTION(BgRow.BACKGROUND_RESTRICTION),
    BATTERY_OPTIMIZATION(BgRow.BATTERY_OPTIMIZATION),
    DATA_SAVER(BgRow.DATA_SAVER),
}
