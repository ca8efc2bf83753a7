/*
 * Bundles the callbacks a notification settings screen invokes; onFix receives the NotificationFix
 * to apply, and the others take no arguments.
 */
package com.jalnoria.android.setting

import com.jalnoria.android.base.notification.NotificationFix

class NotificationSettingsActions(
    val onFix: (NotificationFix) -> Unit,
    val onCalls: () -> Unit,
    val onCriticalAlerts: () -> Unit,
    val onGroupNotification: () -> Unit,
    val onDisplayContent: () -> Unit,
    val onBackgroundConnection: () -> Unit,
    val onGuide: () -> Unit,
    val onNotificationTest: () -> Unit,
)
