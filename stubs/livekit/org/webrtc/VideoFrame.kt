// WebRTC replacement (stubs/): a video frame; media frames are plain stand-ins carrying their size and,
// optionally, a picture.
package livekit.org.webrtc

import android.graphics.Bitmap

class VideoFrame(
    val width: Int,
    val height: Int,
    /** Clockwise rotation in degrees: 0, 90, 180 or 270. */
    val rotation: Int,
    val timestampNs: Long,
    val picture: Bitmap? = null,
) {
    val rotatedWidth: Int get() = if (rotation % 180 == 0) width else height
    val rotatedHeight: Int get() = if (rotation % 180 == 0) height else width
}
