// LiveKit replacement (stubs/): a TextureView renderer stand-in (draws nothing; sizes, first frames and
// frame snapshots are reported through FrameDispatcher).
package io.livekit.android.renderer

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import livekit.org.webrtc.EglRenderer
import livekit.org.webrtc.FrameDispatcher
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.VideoFrame
import livekit.org.webrtc.VideoSink

open class TextureViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), VideoSink {
    private val frames = FrameDispatcher()

    /**
     * In this stub the shared EGL context is ignored and nothing is drawn, while LiveKit's
     * renderer draws frames through EGL.
     */
    fun init(sharedContext: Any?, rendererEvents: RendererCommon.RendererEvents?) {
        frames.events = rendererEvents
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

    fun release() = frames.release()
}
