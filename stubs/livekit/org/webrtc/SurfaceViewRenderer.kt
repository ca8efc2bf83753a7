// WebRTC replacement (stubs/): a SurfaceView renderer stand-in (draws nothing; see FrameDispatcher).
package livekit.org.webrtc

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

open class SurfaceViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs), VideoSink {
    protected val frames = FrameDispatcher()

    /**
     * This stub takes no EGL context and draws nothing; WebRTC's renderer needs a shared context
     * and renders each frame.
     */
    open fun init(events: RendererCommon.RendererEvents?) {
        frames.events = events
    }

    fun setMirror(mirror: Boolean) {
        frames.mirror = mirror
    }

    fun setScalingType(scalingType: RendererCommon.ScalingType) {
        frames.scalingType = scalingType
    }

    fun addFrameListener(listener: EglRenderer.FrameListener, scale: Float) = frames.addFrameListener(listener, scale)

    override fun onFrame(frame: VideoFrame) {
        frames.onFrame(frame)
    }

    open fun release() = frames.release()
}
