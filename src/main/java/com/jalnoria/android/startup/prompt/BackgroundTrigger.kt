/*
 * Enumerates two background triggers: FCM being unavailable and late delivery.
 */
package com.jalnoria.android.startup.prompt

enum class BackgroundTrigger {
    FCM_UNAVAILABLE,
    LATE_DELIVERY,
}
