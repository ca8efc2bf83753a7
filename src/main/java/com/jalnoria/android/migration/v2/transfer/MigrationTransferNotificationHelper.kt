package com.jalnoria.android.migration.v2.transfer

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.jalnoria.android.base.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationChannelSpecs

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds and posts the migration transfer notifications.
 *
 * - The ongoing running notification [NOTIFICATION_ID_RUNNING] shows progress, an optional
 *   [returnToTransferIntent] tap target and a single Cancel action ([ACTION_CANCEL], delivered to
 *   the service itself).
 * - The terminal result notification [NOTIFICATION_ID_RESULT] is posted on the OTHER_ALERTS channel
 *   after the channel has been ensured.
 */
@Singleton
class MigrationTransferNotificationHelper @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * This may be null, and then updateProgress and showTerminal do nothing.
     */
    private val notificationManager: NotificationManager? =
        ContextCompat.getSystemService(context, NotificationManager::class.java)

    /** The channel id backing the currently-posted running notification; needed to rebuild on update. */
    @Volatile private var runningChannelId: String? = null

    /**
     * Builds the ongoing running notification (Cancel action + optional Return-to-UI tap target) for
     * the given progress percent and remembers [channelId]. Use [updateProgress] to re-post progress
     * updates afterwards.
     */
    fun buildRunning(
        percent: Int,
        channelId: String,
    ): Notification {
        // The channel is remembered so that updateProgress rebuilds on the same channel. Calling
        // updateProgress before any buildRunning is a no-op.
        runningChannelId = channelId
        return buildRunningNotification(percent = percent, channelId = channelId)
    }

    /** Re-posts the running notification with updated [percent] using the last-built channel id. */
    fun updateProgress(percent: Int) {
        val manager = notificationManager ?: return
        val channelId = runningChannelId ?: return
        // A posting failure is logged and swallowed, so progress updates never throw into the
        // caller.
        runCatching {
            manager.notify(NOTIFICATION_ID_RUNNING, buildRunningNotification(percent = percent, channelId = channelId))
        }.onFailure { error ->
            L.w { "[MigrationV2][P2P][FGS] notification update failed: ${error.message}" }
        }
    }

    /**
     * Posts the terminal result notification. It has no tap target.
     */
    fun showTerminal(
        title: String,
        body: String,
    ) {
        val manager = notificationManager ?: return
        val channelId = "OTHER_ALERTS"
        // The result is dropped, not posted on another channel, when the channel cannot be
        // ensured.
        if (!NotificationChannelSpecs.ensure(context, channelId)) {
            L.w { "[MigrationV2][P2P][FGS] terminal notification skipped: channel missing" }
            return
        }
        val notification = NotificationCompat
            .Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setSmallIcon(R.drawable.base_ic_notification_small)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build()
        runCatching { manager.notify(NOTIFICATION_ID_RESULT, notification) }
            .onFailure { error -> L.w { "[MigrationV2][P2P][FGS] terminal notification post failed: ${error.message}" } }
    }

    private fun buildRunningNotification(
        percent: Int,
        channelId: String,
    ): Notification {
        // A negative percent means indeterminate. For example, -5 shows the generic running text
        // with progress 0, and 150 shows "100%".
        val clampedPercent = percent.coerceIn(0, 100)
        val indeterminate = percent < 0
            val title = context.getString(com.jalnoria.android.R.string.migration_p2p_notification_title_running)
        val text = if (indeterminate) {
            context.getString(com.jalnoria.android.R.string.migration_p2p_notification_text_running)
        } else {
            "$clampedPercent%"
        }
        val builder = NotificationCompat
            .Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.base_ic_notification_small)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .setOngoing(true)
            .setProgress(100, clampedPercent, indeterminate)
        // Optional tap target supplied by the caller; null leaves the body non-tappable.
        returnToTransferIntent?.let { builder.setContentIntent(it) }
        // Single Cancel action, added before the foreground fallback is applied.
        builder.addAction(buildCancelAction())
        return NotificationChannelSpecs.applyForegroundFallback(builder, channelId).build()
    }

    private fun buildCancelAction(): NotificationCompat.Action {
        // Addressed to the service, whose onStartCommand handles ACTION_CANCEL.
        val cancelIntent = Intent(ACTION_CANCEL).setClassName(context, "com.jalnoria.android.migration.v2.transfer.MigrationTransferService")
        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so each rebuild reuses one
        // PendingIntent instead of creating another. FLAG_IMMUTABLE stops the intent from being
        // altered when it is sent.
        val pendingIntent = PendingIntent.getService(
            context,
            REQUEST_CODE_CANCEL,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // Icon 0 means the action has no icon.
        return NotificationCompat.Action.Builder(
            0,
            context.getString(com.jalnoria.android.R.string.migration_p2p_notification_action_cancel),
            pendingIntent,
        ).build()
    }

    /**
     * Optional intent used as the running notification's body tap target.
     */
    @Volatile var returnToTransferIntent: PendingIntent? = null

    companion object {
        // Distinct IDs for the two migration notifications.
        const val NOTIFICATION_ID_RUNNING = -889323263
        /**
         * The ids differ so the result notification does not replace the running one. Posting
         * either id again replaces only that notification.
         */
        const val NOTIFICATION_ID_RESULT = -889323262

        // Cancel action PendingIntent.
        const val ACTION_CANCEL = "com.jalnoria.migration.p2p.ACTION_CANCEL"
        private const val REQUEST_CODE_CANCEL = -889323261
    }
}
