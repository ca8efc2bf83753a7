package com.jalnoria.android.call.ui.video

/**
 * Holds the last aspect value; volatile so it can be read from a thread other
 * than the writer.
 */
internal class LastAspect {
    /**
     * Volatile makes writes visible to other threads but gives no atomic read-modify-write.
     */
    @Volatile
    var value: Float = 0f
}
