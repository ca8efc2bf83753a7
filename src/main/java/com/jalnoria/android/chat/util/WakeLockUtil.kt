package com.jalnoria.android.chat.util

import android.content.Context
import android.os.PowerManager
import com.jalnoria.android.base.log.lumberjack.L

object WakeLockUtil {

    /** Acquires a wake lock of [lockType] that the system releases after [timeout] ms at the latest. */
    fun acquire(context: Context, lockType: Int, timeout: Long, tag: String): PowerManager.WakeLock {
        val powerManager = context.getSystemService(PowerManager::class.java)!!
        return powerManager.newWakeLock(lockType, tag).apply {
            setReferenceCounted(false)
            acquire(timeout)
        }
    }

    fun release(wakeLock: PowerManager.WakeLock?, tag: String) {
        if (wakeLock?.isHeld == true) wakeLock.release() else L.w { "[WakeLockUtil] $tag was not held" }
    }
}
