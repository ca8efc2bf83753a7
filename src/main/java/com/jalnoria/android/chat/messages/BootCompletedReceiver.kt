/*
 * On the boot broadcast only, pulls the user data and the service manager from the app's singleton
 * graph; without an account or with auto-start off it does nothing, else it schedules the alarm
 * and starts the service when the connection requirements pass.
 */
package com.jalnoria.android.chat.messages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/** After a reboot, restarts the background connection (and its watchdog alarm) when keep-alive is on. */
class BootCompletedReceiver : BroadcastReceiver() {

    /**
     * The receiver is created by the system and is not injected, so its singletons are read
     * through this entry point from the application context.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReceiverEntryPoint {
        fun userManager(): UserManager
        fun messageServiceManager(): MessageServiceManager
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        val entryPoint = EntryPointAccessors.fromApplication(context.applicationContext, ReceiverEntryPoint::class.java)
        val userData = entryPoint.userManager().getUserData()
        // The `!!` holds because a null userData makes `account.isNullOrEmpty()` true, so the `||`
        // returns before reaching it.
        if (userData?.account.isNullOrEmpty() || !userData!!.autoStartMessageService) return
        L.i { "[BootCompleted] restarting the background connection" }
        val manager = entryPoint.messageServiceManager()
        // The alarm is scheduled before, and whatever the result of, the requirements check; only
        // the service start depends on it.
        manager.scheduleAlarmCheck()
        if (manager.checkBackgroundConnectionRequirements()) manager.startService()
    }
}
