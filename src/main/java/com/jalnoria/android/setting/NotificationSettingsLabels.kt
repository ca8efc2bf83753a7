/*
 * Immutable pair of text labels for group notifications and content display.
 */
package com.jalnoria.android.setting

data class NotificationSettingsLabels(
    val groupNotification: String,
    val displayContent: String,
)
