package com.jalnoria.android.chat.messages

import android.content.Context
import android.os.PowerManager
import com.jalnoria.android.chat.util.WakeLockUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Keeps the CPU awake while a pushed envelope is stored and acked, so a sleeping device finishes it. */
@Singleton
class IncomingMessageWakeLock @Inject constructor(@ApplicationContext private val context: Context) {
    suspend fun <T> hold(block: suspend () -> T): T {
        val lock = WakeLockUtil.acquire(context, PowerManager.PARTIAL_WAKE_LOCK, TIMEOUT_MS, TAG)
        try {
            return block()
        } finally {
            WakeLockUtil.release(lock, TAG)
        }
    }

    private companion object {
        const val TAG = "jalnoria:incoming-message"
        const val TIMEOUT_MS = 60_000L
    }
}
