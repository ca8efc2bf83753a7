package com.jalnoria.android.setting.notificationtest

/** Why a test cannot start. */
enum class PrecheckBlock {
    /**
     * Covers both app-wide and message-category off; the Precheck fix tells them apart.
     */
    MESSAGE_OFF,
    LOCK_HIDDEN,
    CALL_OFF,
    FULL_SCREEN_OFF,
    DND_ON,
}
