/*
 * Controls the foreground message service from outside it. checkBackgroundConnectionRequirements()
 * needs a signed-in account and permission to show notifications. startService() starts the
 * service unless its running flag is set, and records why a start was refused.
 * scheduleAlarmCheck() arms a one-shot wakeup alarm to the check receiver, and checkAndRecover()
 * starts the service only when it should run but is not running. Starting and stopping each update
 * the keep-alive counters.
 */
package com.jalnoria.android.chat.messages

import android.Manifest
import android.app.ForegroundServiceStartNotAllowedException
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.monitor.FgsStartFailure
import com.jalnoria.android.base.monitor.ForegroundServiceFailureRecorder
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Starts and stops [MessageForegroundService], the background message connection used when
 * push is unavailable, and tells whether the device lets it run (signed in, notifications
 * allowed to show its ongoing notice).
 */
@Singleton
class MessageServiceManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userManager: UserManager,
    @Suppress("UNUSED_PARAMETER") healthMonitor: WebSocketHealthMonitor,
    private val failureRecorder: ForegroundServiceFailureRecorder,
    private val counters: KeepAliveHealthCounters,
) {
    fun checkBackgroundConnectionRequirements(): Boolean {
        // A missing user or an empty account both count as signed out.
        if (userManager.getUserData()?.account.isNullOrEmpty()) return false
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        // The POST_NOTIFICATIONS runtime permission exists only from Tiramisu; before that,
        // notifications being enabled is enough.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun startService() {
        // Relies on the flag the service sets in onCreate, which happens after the start request
        // returns.
        if (MessageForegroundService.isRunning()) return
        try {
            // The counters and the log record a start only when the request did not throw.
            ContextCompat.startForegroundService(context, Intent(context, MessageForegroundService::class.java))
            counters.onServiceStarted()
            L.i { "[MessageService] started" }
        } catch (e: SecurityException) {
            failureRecorder.record(FgsStartFailure.DIRECT_SECURITY)
            L.w { "[MessageService] start refused: ${e.message}" }
        } catch (e: IllegalStateException) {
            // The version check runs first, so the type check is only reached where
            // ForegroundServiceStartNotAllowedException exists.
            val notAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException
            failureRecorder.record(if (notAllowed) FgsStartFailure.DIRECT_NOT_ALLOWED else FgsStartFailure.DIRECT_OTHER)
            L.w { "[MessageService] start failed: ${e.message}" }
        }
    }

    /** Arms the watchdog alarm ([ServiceCheckReceiver]) that checks the connection again later. */
    fun scheduleAlarmCheck() {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        // The same request code and intent give the same PendingIntent each time, so a new
        // schedule replaces the alarm armed before.
        val intent = PendingIntent.getBroadcast(
            context, 0, Intent(context, ServiceCheckReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Elapsed-realtime wakeup fires even while the device sleeps. set() is inexact, so the
        // check may come later than the interval.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CHECK_INTERVAL_MS, intent)
    }

    /** Starts the service again when it should be running and is not. */
    fun checkAndRecover() {
        // Both conditions are needed: a running service is not restarted, and one the device
        // cannot run is not tried.
        if (!MessageForegroundService.isRunning() && checkBackgroundConnectionRequirements()) startService()
    }

    fun stopService() {
        context.stopService(Intent(context, MessageForegroundService::class.java))
        // The counters are updated even if the service was not running.
        counters.onServiceStopped()
        L.i { "[MessageService] stopped" }
    }

    private companion object {
        /**
         * Fifteen minutes, which is 900,000 ms.
         */
        const val CHECK_INTERVAL_MS = 15 * 60 * 1000L
    }
}
