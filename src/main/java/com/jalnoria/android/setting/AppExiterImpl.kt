package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import android.os.Process
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.system.exitProcess

/**
 * Ends the process; with [relaunch] the launcher activity is started first in a fresh task, so
 * the app comes back up on a cold start (after a logout or an account switch).
 */
@Singleton
class AppExiterImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : AppExiter {
    override fun exit(relaunch: Boolean): Nothing {
        if (relaunch) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
