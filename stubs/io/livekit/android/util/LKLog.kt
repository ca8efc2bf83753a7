// LiveKit replacement (stubs/): the SDK's lazy logger, over android.util.Log.
package io.livekit.android.util

import android.util.Log

object LKLog {
    private const val TAG = "LiveKit"
    fun v(message: () -> String) { Log.v(TAG, message()) }
    fun d(message: () -> String) { Log.d(TAG, message()) }
    fun i(message: () -> String) { Log.i(TAG, message()) }
    fun w(message: () -> String) { Log.w(TAG, message()) }
    fun e(message: () -> String) { Log.e(TAG, message()) }
}
