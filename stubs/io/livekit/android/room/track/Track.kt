// LiveKit replacement (stubs/): tracks and publications of the in-process room. Media frames are plain
// stand-ins (VideoFrame carries a size); a video track hands each frame to its renderers.
package io.livekit.android.room.track

import io.livekit.android.util.FlowObservable
import io.livekit.android.util.flowDelegate
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import livekit.org.webrtc.VideoFrame
import livekit.org.webrtc.VideoSink

abstract class Track(val name: String, val kind: Kind) {
    enum class Kind { AUDIO, VIDEO }
    enum class Source { CAMERA, MICROPHONE, SCREEN_SHARE, SCREEN_SHARE_AUDIO, UNKNOWN }
    data class Dimensions(val width: Int, val height: Int)

    val sid: String = "TR_" + UUID.randomUUID().toString().take(12)
    var enabled: Boolean = true

    open fun stop() {
        enabled = false
    }
}

open class AudioTrack(name: String) : Track(name, Kind.AUDIO)

class LocalAudioTrack(name: String) : AudioTrack(name)

open class VideoTrack(name: String) : Track(name, Kind.VIDEO) {
    private val sinks = CopyOnWriteArrayList<VideoSink>()

    @Volatile
    var lastFrame: VideoFrame? = null
        private set

    /** Adds a renderer; it gets the last frame at once, so a late view shows the current picture. */
    fun addRenderer(renderer: VideoSink) {
        if (sinks.addIfAbsent(renderer)) lastFrame?.let(renderer::onFrame)
    }

    fun removeRenderer(renderer: VideoSink) {
        sinks.remove(renderer)
    }

    /** Hands a captured or received frame to every renderer. */
    fun deliverFrame(frame: VideoFrame) {
        if (!enabled) return
        lastFrame = frame
        sinks.forEach { it.onFrame(frame) }
    }
}

enum class CameraPosition { FRONT, BACK }

data class VideoCaptureParameter(val width: Int, val height: Int, val maxFps: Int)

data class LocalVideoTrackOptions(
    val position: CameraPosition? = CameraPosition.FRONT,
    val captureParams: VideoCaptureParameter = VideoCaptureParameter(1280, 720, 30),
)

/** A camera track; the camera is a device, so capture delivers one plain frame of the capture size. */
class LocalVideoTrack(name: String, options: LocalVideoTrackOptions) : VideoTrack(name), FlowObservable {
    override val flowRegistry: MutableMap<String, MutableStateFlow<*>> = HashMap()
    var options: LocalVideoTrackOptions by flowDelegate(options)

    fun startCapture() {
        enabled = true
        val params = options.captureParams
        deliverFrame(VideoFrame(params.width, params.height, 90, System.nanoTime()))
    }

    fun stopCapture() = stop()

    fun switchCamera(position: CameraPosition? = null) {
        options = options.copy(position = position ?: if (options.position == CameraPosition.FRONT) CameraPosition.BACK else CameraPosition.FRONT)
    }
}

/** A published track; the same publication is seen by every participant of the in-process room. */
class TrackPublication(
    track: Track?,
    val source: Track.Source,
    val dimensions: Track.Dimensions? = null,
) : FlowObservable {
    override val flowRegistry: MutableMap<String, MutableStateFlow<*>> = HashMap()
    val sid: String = track?.sid ?: ("TR_" + UUID.randomUUID().toString().take(12))
    var track: Track? by flowDelegate(track)
    var muted: Boolean by flowDelegate(false)
    val kind: Track.Kind? get() = track?.kind
    val subscribed: Boolean get() = track != null
}
