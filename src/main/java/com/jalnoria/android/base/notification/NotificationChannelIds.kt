/*
 * Names the notification channel ids as string constants, sorts them into a KEEP list and an
 * OBSOLETE list, and maps each named id to its display-name string resource.
 */
package com.jalnoria.android.base.notification

import com.jalnoria.android.base.R

object NotificationChannelIds {
    const val MESSAGE = "MESSAGE"
    const val MESSAGE_GROUP = "MESSAGE_GROUP"
    const val CALL = "CALL"
    /**
     * The value carries a V2 suffix, so it differs from the bare "CRITICAL_ALERT" id listed in
     * OBSOLETE; the KEEP and OBSOLETE lists share no id.
     */
    const val CRITICAL_ALERT = "CRITICAL_ALERT_V2"
    const val OTHER_ALERTS = "OTHER_ALERTS"
    const val RUNNING_IN_BACKGROUND = "RUNNING_IN_BACKGROUND"
    const val OBSOLETE_BACKGROUND = "BACKGROUND"
    const val OBSOLETE_MESSAGE_SUMMARY = "MESSAGE_SUMMARY"

    /**
     * MESSAGE_GROUP is left out of this list even though nameRes gives it a name.
     */
    val KEEP: List<String> = listOf(
        MESSAGE,
        CALL,
        CRITICAL_ALERT,
        OTHER_ALERTS,
        RUNNING_IN_BACKGROUND,
    )

    val OBSOLETE: List<String> = listOf(
        OBSOLETE_MESSAGE_SUMMARY,
        "ONGOING_CALL",
        OBSOLETE_BACKGROUND,
        "ACCOUNT",
        "migration_p2p_transfer_progress",
        "migration_p2p_transfer_result",
        "app_upgrade",
        "CRITICAL_ALERT",
        "tt_livekit_foreground",
        "MESSAGES",
        "MESSAGE_NOTIFICATION_202X",
        "MESSAGE_AUTO_CANCEL_202X",
        "MESSAGE_AUTO_CANCEL",
        "EVENT",
        "ONLY_BADGE",
        "com.luck.picture.lib.com.luck.picture.lib.service.ForegroundService",
        "migration_backup_progress",
        "migration_backup_result",
    )

    /**
     * Returns null for any id outside the six named ones, including every OBSOLETE id;
     * NotificationChannelSpecs.build then uses the raw id as the channel name.
     */
    fun nameRes(channelId: String): Int? {
        return when (channelId) {
            MESSAGE -> R.string.notification_channel_message
            MESSAGE_GROUP -> R.string.notification_channel_group_message
            CALL -> R.string.notification_channel_call
            CRITICAL_ALERT -> R.string.notification_channel_critical_alert
            OTHER_ALERTS -> R.string.notification_channel_other_alerts
            RUNNING_IN_BACKGROUND -> R.string.notification_channel_running_in_background
            else -> null
        }
    }
}
