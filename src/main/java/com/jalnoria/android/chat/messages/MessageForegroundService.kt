/*
 * Runs as a started foreground service. onCreate posts an ongoing notification at minimum priority
 * and enters the foreground, and each start command tells the WebSocketManager to start. The
 * manager is reached through a Hilt entry point because the service is not injected. A static
 * volatile flag, set in onCreate and cleared in onDestroy, lets other classes ask whether the
 * service is alive.
 */
package com.jalnoria.android.chat.messages

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationChannelIds
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.websocket.WebSocketManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * The background connection: a foreground service whose ongoing notification keeps the process,
 * and with it the message connection, alive while the app is not on screen.
 */
class MessageForegroundService : Service() {

    /**
     * Gives the service access to the singleton graph without field injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ServiceEntryPoint {
        fun webSocketManager(): WebSocketManager
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val notification = NotificationCompat.Builder(this, NotificationChannelIds.RUNNING_IN_BACKGROUND)
            .setSmallIcon(com.jalnoria.android.base.R.drawable.base_ic_notification_small)
            .setContentTitle(getString(R.string.background_connection))
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()
        // The data sync foreground type is passed from Android Q on; older versions get 0.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type)
        // The flag is set only once the service is in the foreground, so isRunning stays false
        // until then.
        running = true
        L.i { "[MessageService] started" }
    }

    /** Keeps the message connection running while the service lives. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called on every start command, including a sticky restart, so WebSocketManager.start()
        // may run more than once.
        EntryPointAccessors.fromApplication(applicationContext, ServiceEntryPoint::class.java).webSocketManager().start()
        // START_STICKY asks the system to recreate the service after killing it, then delivering a
        // null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        running = false
        L.i { "[MessageService] stopped" }
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 0x4d53

        /**
         * Volatile because the flag is written on the main thread and read from whichever thread
         * calls isRunning.
         */
        @Volatile
        private var running = false

        @JvmStatic
        fun isRunning(): Boolean = running
    }
}
