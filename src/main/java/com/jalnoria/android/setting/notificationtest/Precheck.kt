package com.jalnoria.android.setting.notificationtest

import com.jalnoria.android.base.notification.NotificationFix

/**
 * See [NotificationTestRules.precheck].
 */
data class Precheck(
    val block: PrecheckBlock,
    /** Where the fix lives; null when none applies. */
    val fix: NotificationFix?,
)
