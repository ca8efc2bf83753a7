// WebRTC replacement (stubs/): a consumer of video frames.
package livekit.org.webrtc

fun interface VideoSink {
    fun onFrame(frame: VideoFrame)
}
