/*
 * Reads device state for the notification self-test through system services of the application
 * context. Each getter falls back to a fixed answer when a service is missing. screenOffEvents
 * turns the screen-off broadcast into a Flow whose receiver is registered only while the flow is
 * collected. holdWakeLock hands back its own release function.
 */
package com.jalnoria.android.setting.notificationtest

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.notification.NotificationFixJump
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The device state the notification self-test reads: Do Not Disturb, screen, keyguard and a wake lock. */
class NotificationTestDevice @Inject constructor(@ApplicationContext private val context: Context) {

    fun isDndOn(): Boolean {
        // Only INTERRUPTION_FILTER_ALL means nothing is filtered. Any other known filter, such as
        // priority or alarms only, counts as on, while UNKNOWN or a missing service counts as off.
        val filter = context.getSystemService(NotificationManager::class.java)?.currentInterruptionFilter
        return filter != null && filter != NotificationManager.INTERRUPTION_FILTER_ALL &&
            filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN
    }

    fun isKeyguardLocked(): Boolean =
        context.getSystemService(KeyguardManager::class.java)?.isKeyguardLocked == true

    /**
     * A missing PowerManager yields null, and != false turns that into true, so the screen is then
     * assumed on.
     */
    fun isInteractive(): Boolean =
        context.getSystemService(PowerManager::class.java)?.isInteractive != false

    /** One element each time the screen turns off, while collected. */
    fun screenOffEvents(): Flow<Unit> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend is used because onReceive cannot suspend; if the flow's buffer is full,
                // the event is dropped instead of blocking the receiver.
                trySend(Unit)
            }
        }
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(Intent.ACTION_SCREEN_OFF), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // awaitClose keeps the flow open until the collector cancels, and only then unregisters
        // the receiver.
        awaitClose { context.unregisterReceiver(receiver) }
    }

    /** Keeps the CPU awake for at most [timeoutMs]; the returned function releases it early. */
    fun holdWakeLock(timeoutMs: Long): () -> Unit {
        // Without a PowerManager the returned release does nothing, so callers can invoke it in
        // every case.
        val power = context.getSystemService(PowerManager::class.java) ?: return {}
        val lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jalnoria:notification-test")
        // Not reference counted, so one release frees the lock, and the timeout frees it if
        // release is never called.
        lock.setReferenceCounted(false)
        lock.acquire(timeoutMs)
        return { if (lock.isHeld) lock.release() }
    }

    fun opensVendorPopupDirectly(): Boolean = NotificationFixJump.opensOemPopupDirectly(context)
}
