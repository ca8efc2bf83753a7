/*
 * Creates and checks the app's notification channels through the system NotificationManager,
 * turning framework exceptions into a log line and a false or null result. ensure and
 * lookupForeground both create a missing channel from build and then read it again, so the answer
 * reflects what the system holds. The foreground-service channel resolves to
 * RUNNING_IN_BACKGROUND, else MESSAGE, else none. preflightForegroundChannel stores a found id,
 * and serviceForegroundChannel reuses it only when a later lookup fails.
 */
package com.jalnoria.android.base.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat

import com.jalnoria.android.base.log.lumberjack.L

/**
 * Guarded entry points for Android notification channels.
 *
 * This object only verifies and repairs the app-defined channels below; it never
 * enumerates, deletes, or disables unrelated channels.
 */
object NotificationChannelSpecs {
    /**
     * Volatile so that a value written by preflightForegroundChannel on one thread is seen by
     * serviceForegroundChannel on another; the private setter limits writes to this object.
     */
    @Volatile
    var verifiedForegroundChannel: String? = null
        private set

    /**
     * Ensures an app-defined channel without replacing an existing channel.
     * Framework failures are logged and reported as false.
     */
    fun ensure(context: Context, id: String): Boolean {
        val manager = context.notificationManager() ?: return false
        return try {
            // An existing channel is never rebuilt, so the user's changes to it are kept. A
            // missing id with no spec in build, such as MESSAGE, makes createAppChannel log and
            // return, and the check below then yields false.
            if (manager.getNotificationChannel(id) == null) {
                manager.createAppChannel(context, id)
            }
            manager.getNotificationChannel(id) != null
        } catch (error: Exception) {
            L.w { "[NotificationChannel] ensure failed id=$id error=${error::class.java.simpleName}" }
            false
        }
    }

    /**
     * Returns the background foreground-service channel, creating it when missing,
     * or null when no usable channel exists.
     */
    fun foregroundChannel(context: Context): String? =
        (context.lookupForeground() as? ForegroundLookup.Found)?.id

    /** Looks up the foreground channel before a service start and remembers it when found. */
    fun preflightForegroundChannel(context: Context, service: String): String? =
        foregroundChannel(context).also { channel ->
            if (channel == null) {
                L.e { "[NotificationChannel] no foreground channel, start skipped service=$service" }
            } else {
                verifiedForegroundChannel = channel
            }
        }

    /** Prefers the current framework truth, then falls back to this-process startup truth. */
    fun serviceForegroundChannel(context: Context, service: String): String? =
        when (val lookup = context.lookupForeground()) {
            is ForegroundLookup.Found -> lookup.id
            ForegroundLookup.Missing -> null
            // Only a failed lookup falls back to the stored id. A lookup that ran and found no
            // channel gives null, even if an earlier preflight stored one.
            ForegroundLookup.Failed -> verifiedForegroundChannel.also { id ->
                L.w { "[NotificationChannel] lookup failed, preflight id used service=$service id=$id" }
            }
        }.also { channel ->
            if (channel == null) {
                L.e { "[NotificationChannel] no foreground channel, promotion skipped service=$service" }
            }
        }

    /** Makes the notification silent unless it is posted on the background channel. */
    fun applyForegroundFallback(builder: NotificationCompat.Builder, channelId: String): NotificationCompat.Builder =
        if (channelId == NotificationChannelIds.RUNNING_IN_BACKGROUND) {
            builder
        } else {
            // Any channel other than RUNNING_IN_BACKGROUND, such as the MESSAGE fallback, may
            // carry sound, so the notification itself is muted and its updates do not alert again.
            builder.setSilent(true).setOnlyAlertOnce(true)
        }

    fun build(context: Context, id: String): NotificationChannel {
        // Falls back to the raw id as the channel name when nameRes has no resource for it.
        val name = NotificationChannelIds.nameRes(id)?.let(context::getString) ?: id
        // Only OTHER_ALERTS and RUNNING_IN_BACKGROUND have a spec here; any other id throws
        // IllegalStateException, which createAppChannel catches and logs.
        return when (id) {
            NotificationChannelIds.OTHER_ALERTS -> NotificationChannel(
                id,
                name,
                NotificationManager.IMPORTANCE_HIGH,
            ).apply { setShowBadge(false) }

            NotificationChannelIds.RUNNING_IN_BACKGROUND -> NotificationChannel(
                id,
                name,
                NotificationManager.IMPORTANCE_LOW,
            ).apply {
                setShowBadge(false)
                setSound(null, null)
                enableVibration(false)
            }

            else -> error("No shared channel spec for id=$id")
        }
    }

    /** Clears the remembered foreground channel. */
    fun resetVerifiedForegroundChannel() {
        verifiedForegroundChannel = null
    }

    private fun Context.lookupForeground(): ForegroundLookup {
        val manager = notificationManager() ?: return ForegroundLookup.Failed
        return try {
            if (manager.getNotificationChannel(NotificationChannelIds.RUNNING_IN_BACKGROUND) == null) {
                manager.createAppChannel(this, NotificationChannelIds.RUNNING_IN_BACKGROUND)
            }
            when {
                // The channel is read again because createAppChannel swallows its own failures.
                // For example, if creation fails but MESSAGE exists, the result is Found(MESSAGE)
                // with a warning.
                manager.getNotificationChannel(NotificationChannelIds.RUNNING_IN_BACKGROUND) != null -> {
                    ForegroundLookup.Found(NotificationChannelIds.RUNNING_IN_BACKGROUND)
                }

                manager.getNotificationChannel(NotificationChannelIds.MESSAGE) != null -> {
                    L.w { "[NotificationChannel] foreground fallback id=${NotificationChannelIds.MESSAGE}" }
                    ForegroundLookup.Found(NotificationChannelIds.MESSAGE)
                }

                else -> ForegroundLookup.Missing
            }
        } catch (error: Exception) {
            L.w { "[NotificationChannel] foreground lookup failed error=${error::class.java.simpleName}" }
            ForegroundLookup.Failed
        }
    }

    private fun Context.notificationManager(): NotificationManager? =
        try {
            getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        } catch (error: Exception) {
            L.w { "[NotificationChannel] no notification manager error=${error::class.java.simpleName}" }
            null
        }

    private fun NotificationManager.createAppChannel(context: Context, id: String) {
        try {
            createNotificationChannel(build(context, id))
        } catch (error: Exception) {
            L.w { "[NotificationChannel] create failed id=$id error=${error::class.java.simpleName}" }
        }
    }

    /**
     * Separates a lookup that ran and found nothing (Missing) from one that threw or had no
     * manager (Failed), so that serviceForegroundChannel falls back only in the second case.
     */
    private sealed interface ForegroundLookup {
        data class Found(val id: String) : ForegroundLookup
        data object Missing : ForegroundLookup
        data object Failed : ForegroundLookup
    }
}
