// WebRTC replacement (stubs/): the frame bookkeeping shared by the two renderer views (a renderer stand-in:
// it reports sizes, first frames and frame snapshots; it draws nothing).
package livekit.org.webrtc

import android.graphics.Bitmap
import android.graphics.Color

class FrameDispatcher {
    var events: RendererCommon.RendererEvents? = null
    var mirror = false
    var scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT
    var released = false
        private set
    private var width = 0
    private var height = 0
    private var rotation = 0
    private var first = true
    private val frameListeners = ArrayList<Pair<EglRenderer.FrameListener, Float>>()

    @Synchronized
    fun onFrame(frame: VideoFrame): Boolean {
        if (released) return false
        val events = events
        if (first) {
            first = false
            events?.onFirstFrameRendered()
        }
        if (frame.width != width || frame.height != height || frame.rotation != rotation) {
            width = frame.width; height = frame.height; rotation = frame.rotation
            events?.onFrameResolutionChanged(frame.width, frame.height, frame.rotation)
        }
        val pending = frameListeners.toList()
        frameListeners.clear()
        for ((listener, scale) in pending) listener.onFrame(snapshot(frame, scale))
        return true
    }

    /** A scaled copy of the frame's picture; a frame without one gives a black picture of its size. */
    private fun snapshot(frame: VideoFrame, scale: Float): Bitmap? {
        val w = (frame.rotatedWidth * scale).toInt()
        val h = (frame.rotatedHeight * scale).toInt()
        if (w <= 0 || h <= 0) return null
        frame.picture?.let { return Bitmap.createScaledBitmap(it, w, h, true) }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
    }

    @Synchronized
    fun addFrameListener(listener: EglRenderer.FrameListener, scale: Float) {
        if (!released) frameListeners += listener to scale
    }

    @Synchronized
    fun release() {
        released = true
        frameListeners.clear()
        events = null
    }
}
