package com.jalnoria.android.base.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the platform's notification-related OS state into a pure [ReadinessInput]
 * and hands it to [NotificationReadinessEvaluator].
 *
 * This is the impure shell; the pass/fail policy lives in the evaluator.
 */
@Singleton
class NotificationReadinessProvider @Inject constructor(
    @param:ApplicationContext private val context: Context,
) {

    /** Off the main thread: the channel queries are blocking calls. */
    suspend fun read(): NotificationReadiness = withContext(Dispatchers.IO) { readBlocking() }

    /**
     * This makes blocking NotificationManager calls. Use read() from the main thread.
     */
    fun readBlocking(): NotificationReadiness =
        NotificationReadinessEvaluator.evaluate(readInput())

    internal fun readInput(): ReadinessInput {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val sdk = Build.VERSION.SDK_INT

        // Before API 33 there is no runtime notification permission, so it is treated as granted.
        val postNotificationsGranted = sdk < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

        // Channel groups can only report isBlocked from API 28. Below that, and when the group is
        // missing, the group is never treated as blocked.
        val groupBlocked = sdk >= Build.VERSION_CODES.P &&
            nm.getNotificationChannelGroup("MESSAGE_GROUP")?.isBlocked == true

        return ReadinessInput(
            sdkInt = sdk,
            postNotificationsGranted = postNotificationsGranted,
            appNotificationsEnabled = nm.areNotificationsEnabled(),
            messageGroupBlocked = groupBlocked,
            messageChannel = nm.channel("MESSAGE"),
            callChannel = nm.channel("CALL"),
            criticalChannel = nm.channel("CRITICAL_ALERT_V2"),
            canUseFullScreenIntent = if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) nm.canUseFullScreenIntent() else null,
            oemBrand = OemBrand.current(),
        )
    }

    private fun NotificationManager.channel(id: String): ChannelReading? =
        getNotificationChannel(id)?.toReading()

    private fun NotificationChannel.toReading(): ChannelReading = ChannelReading(
        importance = importance,
        hasSound = sound != null,
        lockscreenVisibility = lockscreenVisibility,
        // hasUserSetImportance() is API 29+. On older builds there is no never-set
        // concept; report true so it is never flagged.
        userSetImportance = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || hasUserSetImportance(),
    )
}
