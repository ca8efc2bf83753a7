/*
 * Turns notification readiness enums into localized strings for display and decides which category
 * levels count as problems. Each function resolves strings through the Context passed in, and a
 * null result means no label is shown. categoryLevelLabel and statusLabel share resource ids for
 * their common cases, so the two show the same text for levels such as OFF or SILENT.
 * promptMessage draws its string from the call module's resources instead of the chat module's.
 */
package com.jalnoria.android.setting

import android.content.Context

import com.jalnoria.android.base.notification.CategoryLevel
import com.jalnoria.android.base.notification.ReadinessIssue
import com.jalnoria.android.base.notification.ReadinessStatus
import com.jalnoria.android.chat.R

/** String labels for the notification readiness UI. */
object NotificationReadinessText {

    /**
     * UNKNOWN, CONFIRMED and TESTED_OK return null, so those levels show no label, while every
     * other level maps to text.
     */
    fun categoryLevelLabel(context: Context, level: CategoryLevel): String? = when (level) {
        CategoryLevel.UNKNOWN -> null
        CategoryLevel.CONFIRMED -> null
        CategoryLevel.TESTED_OK -> null
        CategoryLevel.ON -> context.getString(R.string.notification_enable)
        CategoryLevel.OFF -> context.getString(R.string.notification_disable)
        CategoryLevel.NO_BANNER -> context.getString(R.string.notification_level_no_banner)
        CategoryLevel.LOCK_HIDDEN -> context.getString(R.string.notification_level_lock_hidden)
        CategoryLevel.SILENT -> context.getString(R.string.notification_level_silent)
        CategoryLevel.NEEDS_CHECK -> context.getString(R.string.notification_status_check)
    }

    fun statusLabel(context: Context, label: StatusLabel?): String? = when (label) {
        null -> null
        StatusLabel.ON -> context.getString(R.string.notification_enable)
        StatusLabel.OFF -> context.getString(R.string.notification_disable)
        StatusLabel.NO_BANNER -> context.getString(R.string.notification_level_no_banner)
        StatusLabel.LOCK_HIDDEN -> context.getString(R.string.notification_level_lock_hidden)
        StatusLabel.SILENT -> context.getString(R.string.notification_level_silent)
        StatusLabel.NEEDS_CHECK -> context.getString(R.string.notification_status_check)
        // DND_BLOCKED and NEEDS_CONNECTION reuse critical-alert strings rather than
        // notification-level ones.
        StatusLabel.DND_BLOCKED -> context.getString(R.string.critical_alert_status_dnd_blocked)
        StatusLabel.NEEDS_FULL_SCREEN -> context.getString(R.string.notification_status_needs_full_screen)
        StatusLabel.NEEDS_CONNECTION -> context.getString(R.string.critical_alert_status_needs_connection)
    }

    fun itemStatusLabel(context: Context, status: ReadinessStatus): String? = when (status) {
        ReadinessStatus.UNKNOWN -> null
        ReadinessStatus.OK -> context.getString(R.string.notification_status_ok)
        // PROBLEM shows the same text as a disabled notification.
        ReadinessStatus.PROBLEM -> context.getString(R.string.notification_disable)
    }

    /**
     * Every level that gets a label except ON counts as a problem, and UNKNOWN, CONFIRMED,
     * TESTED_OK and ON return false.
     */
    fun isProblem(level: CategoryLevel): Boolean = when (level) {
        CategoryLevel.OFF,
        CategoryLevel.NO_BANNER,
        CategoryLevel.LOCK_HIDDEN,
        CategoryLevel.SILENT,
        CategoryLevel.NEEDS_CHECK,
            -> true
        else -> false
    }

    /**
     * Only FULL_SCREEN_DENIED produces a prompt, with appName filled into the string, and every
     * other issue returns null.
     */
    fun promptMessage(context: Context, issue: ReadinessIssue, appName: String): String? = when (issue) {
        ReadinessIssue.FULL_SCREEN_DENIED ->
            context.getString(com.jalnoria.android.call.R.string.notification_prompt_full_screen, appName)
        else -> null
    }
}
