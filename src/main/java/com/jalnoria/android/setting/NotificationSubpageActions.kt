/*
 * Holds the callbacks a notification subpage calls on user actions.
 */
package com.jalnoria.android.setting

import com.jalnoria.android.base.notification.NotificationFix

/**
 * onBackgroundConnection defaults to a no-op, so callers may omit it.
 */
class NotificationSubpageActions(
    val onFix: (NotificationFix) -> Unit,
    val onGuide: () -> Unit,
    val onBackgroundConnection: () -> Unit = {},
)
