package com.jalnoria.android.base.notification

/**
 * One settings action that can be offered to fix notification delivery.
 */
enum class NotificationFix {
    /**
     * Declaration order sets the ordinals, so reordering changes any ordinal-based comparison.
     */
    APP_NOTIFICATIONS,
    MESSAGE_CATEGORY,
    CALL_CATEGORY,
    CRITICAL_ALERT_CATEGORY,
    FULL_SCREEN_INTENT,
    OEM_POPUP,
    DND_ACCESS,
    DND_ACCESS_LIST,
    BACKGROUND_RESTRICTION,
}
