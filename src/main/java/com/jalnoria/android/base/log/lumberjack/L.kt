package com.jalnoria.android.base.log.lumberjack

import android.util.Log

/**
 * The app's logger. Messages are built lazily, scrubbed of sensitive values by [LogScrubber] and written
 * to logcat under one tag.
 */
object L {

    private const val TAG = "Jalnoria"

    fun d(message: () -> String) = log(Log.DEBUG, null, message)

    fun i(message: () -> String) = log(Log.INFO, null, message)

    fun i(message: String) = log(Log.INFO, null) { message }

    fun w(message: () -> String) = log(Log.WARN, null, message)

    fun w(message: String) = log(Log.WARN, null) { message }

    fun e(message: () -> String) = log(Log.ERROR, null, message)

    fun e(throwable: Throwable?, message: () -> String) = log(Log.ERROR, throwable, message)

    private fun log(priority: Int, throwable: Throwable?, message: () -> String) {
        if (!Log.isLoggable(TAG, priority) && priority < Log.INFO) return
        val text = LogScrubber.scrub(message())
        Log.println(priority, TAG, if (throwable == null) text else "$text\n${Log.getStackTraceString(throwable)}")
    }
}
