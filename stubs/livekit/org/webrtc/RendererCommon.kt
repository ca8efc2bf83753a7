// WebRTC replacement (stubs/): renderer scaling and event types.
package livekit.org.webrtc

object RendererCommon {
    enum class ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    interface RendererEvents {
        fun onFirstFrameRendered()
        fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int)
    }
}
