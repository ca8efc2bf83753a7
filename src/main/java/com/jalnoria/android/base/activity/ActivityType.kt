package com.jalnoria.android.base.activity

/** Screens that base code opens without depending on the app module's classes. */
enum class ActivityType {
    MAIN,
    INDEX,
    SEARCH,
    CONTACT_DETAIL,
    L_INCOMING_CALL,
    CRITICAL_ALERT,
    BACKGROUND_CONNECTION_SETTINGS,
    PROXY_SETTINGS,
    NOTIFICATION_SETTINGS,
}
