/*
 * A foreground service keeps a call's process alive and shows its status notification, under a
 * lease that the session controller sets in the companion's `ownerSessionId`. Each start command
 * first checks the lease, then promotes the service with a microphone type, plus camera when
 * `cameraInUse` is set. If promotion fails, it reports to the controller and stops itself. After
 * the first successful promotion, one collector combines the status flows and reposts the
 * notification. The lease must be set before the start command is handled; otherwise the service
 * stops at once.
 */
package com.jalnoria.android.call.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import com.jalnoria.android.base.notification.NotificationChannelSpecs
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.CallStatus
import com.jalnoria.android.call.receiver.CallNotificationActionReceiver
import com.jalnoria.android.call.state.OnGoingCallStateManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.SystemProps

private const val MANUFACTURER_XIAOMI = "xiaomi"

/** Whether Xiaomi (MIUI/HyperOS) notification templates drop call-style actions. */
internal val notificationTemplateDropsCallStyleActions: Boolean by lazy {
    (Build.MANUFACTURER.lowercase() == MANUFACTURER_XIAOMI).also { dropsActions ->
        L.i {
            "[Call] ForegroundService notification template check" +
                    " manufacturer=${Build.MANUFACTURER}" +
                    " brand=${Build.BRAND}" +
                    " model=${Build.MODEL}" +
                    " miuiVersion=${SystemProps.get("ro.miui.ui.version.name")}" +
                    " hyperOsVersion=${SystemProps.get("ro.mi.os.version.name")}" +
                    " dropsCallStyleActions=$dropsActions"
        }
    }
}

/**
 * The ongoing call's foreground service: keeps the process, microphone and camera while a call
 * runs off screen, with a notification of the call's status and a hang-up action. Started and
 * stopped by [OngoingCallServiceController] under a session's lease ([ownerSessionId]).
 */
class ForegroundService : Service() {

    /**
     * Gives this service access to singletons from the application graph.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ServiceEntryPoint {
        fun onGoingCallStateManager(): OnGoingCallStateManager
        fun ongoingCallServiceController(): OngoingCallServiceController
    }

    /**
     * Lazy, so the graph is only looked up once a start command needs it.
     */
    private val entryPoint by lazy { EntryPointAccessors.fromApplication(applicationContext, ServiceEntryPoint::class.java) }
    private val scope = MainScope()
    /**
     * Turns true after the first promotion, and the notification collector takes it as one of its
     * inputs.
     */
    private val foregroundStarted = MutableStateFlow(false)
    /**
     * Stops repeated start commands, such as type updates, from launching a second collector in
     * the same instance.
     */
    private var observing = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        isServiceRunning = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Matches the controller's increment before it sends a type update, clamped so it never
        // goes below zero.
        if (intent?.action == ACTION_UPDATE_SERVICE_TYPE) pendingTypeUpdates = (pendingTypeUpdates - 1).coerceAtLeast(0)
        val id = intent?.getLongExtra(EXTRA_SESSION_ID, -1L) ?: -1L
        // With owner 7, an intent carrying 9 stops the service, while an intent with no extra (-1)
        // is accepted. With owner -1, every start stops.
        if (ownerSessionId == -1L || (id != -1L && id != ownerSessionId)) {
            L.i { "[Call] FGS stale start id=$id owner=$ownerSessionId, stopping" }
            stopSelf()
            return START_NOT_STICKY
        }
        val channel = NotificationChannelSpecs.serviceForegroundChannel(this, SERVICE_TAG)
        // When the channel is null, `startForeground` is never called and the start counts as a
        // failed promotion.
        val promoted = channel != null && try {
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification(channel, null), serviceType())
            true
        } catch (e: Exception) {
            L.e(e) { "[Call] FGS promote failed id=$id" }
            false
        }
        if (!promoted) {
            // The controller ignores -1 and ids that no longer hold the lease; otherwise it
            // re-arms a start for the next foreground entry.
            entryPoint.ongoingCallServiceController().onPromoteFailed(id)
            stopSelf()
            return START_NOT_STICKY
        }
        foregroundStarted.value = true
        if (!observing && channel != null) {
            observing = true
            val ogsm = entryPoint.onGoingCallStateManager()
            scope.launch {
                // Null states post nothing, so the placeholder notification from promotion stays
                // until a real state arrives.
                callNotificationStates(callStatus, connectedAt, foregroundStarted, ogsm.state.map { it.roomId }, { ogsm.isInCallEnding })
                    .collect { state -> if (state != null) NotificationManagerCompat.from(this@ForegroundService).notifyIfAllowed(notification(channel, state)) }
            }
        }
        return START_NOT_STICKY
    }

    private fun NotificationManagerCompat.notifyIfAllowed(notification: Notification) {
        // A `SecurityException` from `notify` is logged and swallowed.
        if (areNotificationsEnabled()) try { notify(NOTIFICATION_ID, notification) } catch (e: SecurityException) { L.w { "[Call] FGS notify denied" } }
    }

    /**
     * Read again at each promotion, so a type-update command calls `startForeground` again with
     * the current camera flag.
     */
    private fun serviceType(): Int = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> 0
        cameraInUse -> ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
        else -> ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
    }

    private fun notification(channel: String, state: CallNotificationState?): Notification {
        // A null state gives the connecting title and no chronometer.
        val builder = NotificationCompat.Builder(this, channel)
            .setSmallIcon(com.jalnoria.android.base.R.drawable.base_ic_notification_small)
            .setContentTitle(getString(contentTextRes(state?.status ?: CallStatus.CONNECTING)))
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .addAction(0, getString(R.string.call_notification_hang_up), CallNotificationActionReceiver.hangupIntent(this))
        if (state != null && state.connectedAt > 0) {
            // `connectedAt` is on the elapsed-realtime clock. With wall time 1,000,000, elapsed
            // 50,000 and `connectedAt` 20,000, `when` is 970,000, so the chronometer shows 0:30.
            builder.setUsesChronometer(true).setWhen(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - state.connectedAt))
        }
        return NotificationChannelSpecs.applyForegroundFallback(builder, channel).build()
    }

    override fun onDestroy() {
        isServiceRunning = false
        // Cancels the notification collector.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 0x4c43
        private const val SERVICE_TAG = "ForegroundService"
        /**
         * The controller sends these same strings as literals, so the values must stay equal.
         */
        const val ACTION_UPDATE_SERVICE_TYPE = "ACTION_UPDATE_SERVICE_TYPE"
        const val EXTRA_SESSION_ID = "call_session_id"

        /** The session holding the service, -1 when none. */
        @Volatile @JvmStatic var ownerSessionId = -1L
        /**
         * Counts type-update commands sent but not yet handled. While it is above zero, the
         * controller's stop leaves the service to stop itself.
         */
        @Volatile @JvmStatic var pendingTypeUpdates = 0
        /**
         * True from `onCreate` to `onDestroy` of this instance.
         */
        @Volatile @JvmStatic var isServiceRunning = false
        /** Whether the call publishes the camera, so the service type must include it. */
        @Volatile @JvmStatic var cameraInUse = false

        /** The running call's status and when it connected, as the session publishes them. */
        val callStatus = MutableStateFlow(CallStatus.UNKNOWN)
        /**
         * Elapsed-realtime timestamp of connection; 0 means not connected, which hides the
         * chronometer.
         */
        val connectedAt = MutableStateFlow(0L)
    }
}
