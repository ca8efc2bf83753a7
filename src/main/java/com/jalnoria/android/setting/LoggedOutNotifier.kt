/*
 * show() resolves the app's launch intent and wraps it in a PendingIntent. It then builds an
 * auto-cancelling notification on the OTHER_ALERTS channel and posts it under one fixed id.
 */
package com.jalnoria.android.setting

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.jalnoria.android.base.notification.NotificationChannelIds
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells a user who is not looking at the app that the account was signed out. The tap opens the
 * app at its start, which leads to sign-in.
 */
@Singleton
class LoggedOutNotifier @Inject constructor(@ApplicationContext private val context: Context) {

    fun show() {
        // With no launch activity for the package, the method returns without posting anything.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeat calls reuse one PendingIntent and
        // refresh its intent, while FLAG_IMMUTABLE keeps senders from altering it.
        val open = PendingIntent.getActivity(
            context, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(context, NotificationChannelIds.OTHER_ALERTS)
            .setSmallIcon(com.jalnoria.android.base.R.drawable.base_ic_notification_small)
            .setContentTitle(context.getString(com.jalnoria.android.login.R.string.app_name))
            .setContentText(context.getString(com.jalnoria.android.chat.R.string.me_logout))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        /**
         * A fixed id, so a second show() replaces the earlier notice instead of adding another.
         */
        const val NOTIFICATION_ID = 0x10_60_07
    }
}
