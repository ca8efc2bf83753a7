package com.jalnoria.android.call.receiver

/** Told when a screen-share renderer draws its first frame and when frames stop. */
interface FrameStatusListener {
    fun onFirstFrameRendered()
    fun onFramesStopped() = Unit
}
