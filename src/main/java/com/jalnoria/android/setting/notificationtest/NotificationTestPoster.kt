/*
 * Posts and removes the test notification for a run on the main dispatcher. post first checks that
 * the shared NotificationTestRuns still owns the run and that the target channel exists, then
 * notifies under a tag built from the run id and an id chosen by kind. cancel rebuilds the same
 * tag/id pair from the run id and kind alone. CALL runs get a call-category, max-priority
 * notification with a full-screen intent to NotificationTestCallActivity; other kinds get a
 * message notification. Tapping either one opens the route built by NotificationTestReturnRoute.
 */
package com.jalnoria.android.setting.notificationtest

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.NotificationTestRun
import com.jalnoria.android.base.notification.NotificationTestRuns
import com.jalnoria.android.chat.R

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class NotificationTestPoster @Inject constructor(
    @ApplicationContext private val context: Context,
    private val runs: NotificationTestRuns,
) {

    /**
     * Gives false if the run is no longer owned, the NotificationManager is unavailable, the
     * channel is missing or notify throws a RuntimeException. Cancellation throws instead, and the
     * check after notify can throw when the notification is already shown.
     */
    suspend fun post(run: NotificationTestRun): Boolean = withContext(Dispatchers.Main.immediate) {
        currentCoroutineContext().ensureActive()
        // A run already released, for example by finish, is not posted.
        if (!runs.owns(run)) return@withContext false
        val kind = run.kind
        val manager = context.getSystemService(NotificationManager::class.java) ?: return@withContext false
        val channelId = channelOf(kind)
        // No channel is created here, so an unregistered channel skips the post.
        if (manager.getNotificationChannel(channelId) == null) {
            L.w { "[NotificationTest] post skipped kind=${kind.logName} reason=no_channel" }
            return@withContext false
        }
        val posted = try {
            manager.notify(tagOf(run.runId), idOf(kind), build(run, channelId))
            true
        } catch (e: RuntimeException) {
            L.w { "[NotificationTest] post failed kind=${kind.logName} error=${e.javaClass.simpleName}" }
            false
        }
        currentCoroutineContext().ensureActive()
        posted
    }

    /**
     * A missing NotificationManager makes this a no-op; only RuntimeException is caught and
     * logged.
     */
    suspend fun cancel(runId: String, kind: NotificationTestKind) = withContext(Dispatchers.Main.immediate) {
        try {
            context.getSystemService(NotificationManager::class.java)?.cancel(tagOf(runId), idOf(kind))
        } catch (e: RuntimeException) {
            L.w { "[NotificationTest] cancel failed kind=${kind.logName} error=${e.javaClass.simpleName}" }
        }
    }

    private fun build(run: NotificationTestRun, channelId: String): Notification {
        val kind = run.kind
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(com.jalnoria.android.base.R.drawable.base_ic_notification_small)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setContentIntent(testPageIntent(run))

        return if (kind == NotificationTestKind.CALL) {
            builder
                .setContentTitle(context.getString(R.string.notification_test_call_notification_title))
                .setContentText(context.getString(R.string.notification_test_call_notification_text))
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setFullScreenIntent(callScreenIntent(run), true)
                .setTimeoutAfter(CALL_TIMEOUT_MS)
                .build()
        } else {
            builder
                .setContentTitle(context.getString(R.string.notification_test_notification_title))
                .setContentText(context.getString(R.string.notification_test_notification_text))
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTimeoutAfter(MESSAGE_TIMEOUT_MS)
                .build()
        }
    }

    /**
     * The request code is idOf(kind), so runs of the same kind share one PendingIntent slot, and
     * FLAG_UPDATE_CURRENT replaces its extras with the latest run's.
     */
    private fun testPageIntent(run: NotificationTestRun): PendingIntent {
        return PendingIntent.getActivity(
            context,
            idOf(run.kind),
            NotificationTestReturnRoute.returnIntent(context, run),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun callScreenIntent(run: NotificationTestRun): PendingIntent {
        // The run id in the data URI makes intents for different runs unequal under
        // Intent.filterEquals, so they get separate PendingIntents despite the fixed request code.
        val intent = Intent(context, NotificationTestCallActivity::class.java)
            .setData(Uri.parse("temptalk-internal://notification-test/call/${run.runId}"))
            .putExtra("notification_test_call_run_id", run.runId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return PendingIntent.getActivity(
            context,
            CALL_SCREEN_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        /**
         * Including the run id in the tag keeps two runs of one kind from replacing each other's
         * notification.
         */
        fun tagOf(runId: String): String = "notification-test:$runId"

        /**
         * These fixed ids pair with tagOf to identify a notification and also serve as request
         * codes in testPageIntent.
         */
        fun idOf(kind: NotificationTestKind): Int = when (kind) {
            NotificationTestKind.BANNER -> 1_350_001
            NotificationTestKind.LOCKSCREEN -> 1_350_002
            NotificationTestKind.CALL -> 1_350_003
        }

        /**
         * BANNER and LOCKSCREEN both post to the MESSAGE channel.
         */
        fun channelOf(kind: NotificationTestKind): String = when (kind) {
            NotificationTestKind.CALL -> "CALL"
            NotificationTestKind.BANNER,
            NotificationTestKind.LOCKSCREEN -> "MESSAGE"
        }

        /**
         * Auto-dismiss delays: a message notification is removed after 60_000 ms (one minute), a
         * call after 20_000 ms.
         */
        private const val MESSAGE_TIMEOUT_MS = 60_000L
        private const val CALL_TIMEOUT_MS = 20_000L
        private const val CALL_SCREEN_REQUEST_CODE = 1_350_100
    }
}
