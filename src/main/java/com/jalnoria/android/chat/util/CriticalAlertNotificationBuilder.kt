/*
 * Makes the notification that launches the critical-alert screen. build finds that screen's
 * activity through ActivityProvider and wraps an intent carrying the conversation id in an
 * immutable PendingIntent. The same PendingIntent is both the full-screen intent and the tap
 * action on the critical-alert channel. The caller's requestCode keeps the PendingIntents of
 * different alerts apart.
 */
package com.jalnoria.android.chat.util

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.activity.ActivityType
import com.jalnoria.android.base.notification.NotificationChannelIds
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Builds the full-screen notification of a critical alert on the channel that bypasses Do Not Disturb. */
class CriticalAlertNotificationBuilder @Inject constructor(
    @ApplicationContext private val context: Context,
    private val activityProvider: ActivityProvider,
) {
    fun build(conversationId: String, title: CharSequence, text: CharSequence, requestCode: Int): Notification {
        // NEW_TASK lets the screen start from outside an existing activity task, as a notification
        // launch is.
        val intent = Intent(context, activityProvider.getActivityClass(ActivityType.CRITICAL_ALERT))
            .putExtra(EXTRA_CONVERSATION_ID, conversationId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // PendingIntents that differ only in their extras match each other. Two alerts sharing a
        // requestCode therefore share one PendingIntent, and FLAG_UPDATE_CURRENT writes the newer
        // conversation id into it; distinct request codes keep them apart.
        val pending = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(context, NotificationChannelIds.CRITICAL_ALERT)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(pending, true)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
    }

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversation_id"
    }
}
