// WebRTC replacement (stubs/): the renderer's one-shot frame listener type.
package livekit.org.webrtc

import android.graphics.Bitmap

object EglRenderer {
    fun interface FrameListener {
        fun onFrame(frame: Bitmap?)
    }
}
