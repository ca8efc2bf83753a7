/*
 * Schedules a one-shot ELAPSED_REALTIME_WAKEUP alarm whose broadcast reaches a non-exported
 * receiver registered at runtime with the callback. arm replaces any earlier receiver before
 * scheduling. The PendingIntent is the same each time, so the new alarm also replaces one still
 * pending; cancel removes both. Both methods are synchronized, so arm and cancel never interleave
 * on the shared receiver field.
 */
package com.jalnoria.android.chat.websocket.monitor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.user.UserManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Wakes the keep-alive loop in the background, where coroutine timers stall while the device
 * dozes: an elapsed-time wake-up alarm delivered to a receiver of this process only.
 */
@Singleton
class KeepAliveWakeAlarm @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userManager: UserManager,
) {
    private var receiver: BroadcastReceiver? = null

    /**
     * Created once for the life of the object, with a fixed request code and an intent limited to
     * this package, so every arm and cancel addresses the same alarm.
     */
    private val pendingIntent by lazy {
        PendingIntent.getBroadcast(
            context, 0, Intent(ACTION).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** Fires [onWake] once after [delayMs]; signed-out accounts get no alarm. */
    @Synchronized
    fun arm(delayMs: Long, onWake: () -> Unit) {
        // Without a stored credential, as after logout, nothing is armed, and any earlier alarm
        // and receiver are left as they are.
        if (userManager.getUserData()?.baseAuth.isNullOrEmpty()) return
        receiver?.let { context.unregisterReceiver(it) }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = onWake()
        }.also {
            ContextCompat.registerReceiver(context, it, IntentFilter(ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        val alarms = context.getSystemService(AlarmManager::class.java) ?: return
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, pendingIntent)
    }

    @Synchronized
    fun cancel() {
        context.getSystemService(AlarmManager::class.java)?.cancel(pendingIntent)
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }

    private companion object {
        const val ACTION = "com.jalnoria.android.action.KEEP_ALIVE_WAKE"
    }
}
