package com.jalnoria.android.call.ui.video

import android.os.SystemClock
import livekit.org.webrtc.VideoFrame
import livekit.org.webrtc.VideoSink

/**
 * A [VideoSink] that forwards every frame to [target] unchanged and reports
 * each distinct rotated pixel size to [onSize], marshalled through [post].
 *
 * After [close], reports are no longer made, and reports already handed to
 * [post] are dropped before [onSize] runs.
 */
class FrameSizeProbe(
    private val target: VideoSink?,
    private val post: (Runnable) -> Unit,
    /** Read when a new size is seen and handed to [onSize]. */
    private val clock: () -> Long = SystemClock::elapsedRealtimeNanos,
    private val onSize: (width: Int, height: Int, frameAtNanos: Long) -> Unit,
) : VideoSink {

    @Volatile
    private var closed = false

    /** Width and height of the last reported size packed into one `Long`;
     *  [NONE] when nothing has been reported yet. */
    @Volatile
    private var last = NONE

    override fun onFrame(frame: VideoFrame) {
        // Rotated dimensions, i.e. the orientation the viewer sees.
        val w = frame.rotatedWidth
        val h = frame.rotatedHeight
        // The size is reported before the frame is forwarded to target.
        report(w, h)
        target?.onFrame(frame)
    }

    /**
     * Reports a positive size that differs from the last one, posting the
     * [onSize] call through [post].
     */
    fun report(width: Int, height: Int) {
        if (closed) return
        if (width <= 0 || height <= 0) return
        // Packs both dimensions into one Long, e.g. 1280x720 becomes (1280 shl 32) or 720. Both
        // values are positive here, so a packed size never equals NONE.
        val packed = (width.toLong() shl 32) or height.toLong()
        if (packed == last) return
        last = packed
        val at = clock()
        post(Runnable {
            // Checked again because close may run after posting but before this block.
            if (closed) return@Runnable
            onSize(width, height, at)
        })
    }

    /** Reset the de-dupe so the next frame re-reports even if the size hasn't
     *  changed. */
    fun resetDedupe() {
        // Makes the next positive size report even if it matches the previous one.
        last = NONE
    }

    /** Stop reporting; reports already posted become no-ops. Idempotent. */
    fun close() {
        closed = true
    }

    private companion object {
        /** `last` sentinel: nothing reported yet. */
        const val NONE = -1L
    }
}
