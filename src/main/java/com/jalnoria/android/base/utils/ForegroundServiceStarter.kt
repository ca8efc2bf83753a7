/*
 * Starts a service in the foreground and returns whether the platform accepted it, logging the
 * refusal message when it did not.
 */
package com.jalnoria.android.base.utils

import android.app.Notification
import android.app.Service
import android.os.Build
import com.jalnoria.android.base.log.lumberjack.L

object ForegroundServiceStarter {
    /** Puts [service] in the foreground; false when the platform refuses the start. */
    fun startForegroundSafely(service: Service, id: Int, notification: Notification, type: Int): Boolean =
        try {
            // The overload that takes a type exists only from API 29 (Q), so older devices get the
            // two-argument call and [type] goes unused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) service.startForeground(id, notification, type)
            else service.startForeground(id, notification)
            true
        } catch (e: Exception) {
            L.w { "[ForegroundServiceStarter] start refused: ${e.message}" }
            false
        }
}
