/*
 * Handles an alarm broadcast: if the user has the keep-alive flag on, it schedules the next alarm
 * and then has the message service manager check and recover the service. Singletons come through
 * a Hilt entry point, and goAsync lets the work finish on appScope after onReceive returns.
 */
package com.jalnoria.android.chat.messages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.appScope
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.launch

class ServiceCheckReceiver : BroadcastReceiver() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReceiverEntryPoint {
        fun userManager(): UserManager
        fun messageServiceManager(): MessageServiceManager
    }

    override fun onReceive(context: Context, intent: Intent) {
        L.i { "[ServiceCheck] alarm fired serviceRunning=${MessageForegroundService.isRunning()}" }
        // goAsync keeps the broadcast alive until the check below finishes.
        val pendingResult = goAsync()
        val entryPoint = EntryPointAccessors.fromApplication(
            context.applicationContext,
            ReceiverEntryPoint::class.java
        )
        appScope.launch {
            try {
                val userData = entryPoint.userManager().userData
                // A missing user or a disabled flag returns before rescheduling, so the alarm
                // chain stops here.
                if (userData == null || !userData.autoStartMessageService) {
                    L.w { "[ServiceCheck] Keep-alive disabled, ending alarm chain" }
                    return@launch
                }
                // Reschedule FIRST so the alarm chain continues even if recovery throws.
                entryPoint.messageServiceManager().scheduleAlarmCheck()
                entryPoint.messageServiceManager().checkAndRecover()
            } finally {
                // Runs on every path, early return and exceptions included, so the held broadcast
                // is always released.
                pendingResult.finish()
            }
        }
    }
}
