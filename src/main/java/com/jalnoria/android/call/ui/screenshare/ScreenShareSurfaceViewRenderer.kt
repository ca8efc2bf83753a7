/*
 * Renders screen-share video frames and skips them while its visibility object reports the view as
 * not visible. After the first frame is drawn, it notifies its listeners on the main thread.
 */
package com.jalnoria.android.call.ui.screenshare

import android.content.Context
import android.util.AttributeSet
import com.jalnoria.android.call.receiver.FrameStatusListener
import com.jalnoria.android.call.ui.video.ComposeVisibility
import java.util.concurrent.CopyOnWriteArrayList
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoFrame

/**
 * The screen-share renderer: tells its [FrameStatusListener]s about the first frame, and drops
 * frames while its [ComposeVisibility] says it is off screen.
 */
class ScreenShareSurfaceViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceViewRenderer(context, attrs) {
    private val listeners = CopyOnWriteArrayList<FrameStatusListener>()
    @Volatile private var viewVisibility: ComposeVisibility? = null
    @Volatile private var firstFrameSeen = false

    fun addFrameStatusListener(listener: FrameStatusListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeFrameStatusListener(listener: FrameStatusListener) {
        listeners.remove(listener)
    }

    fun setViewVisibility(visibility: ComposeVisibility?) {
        viewVisibility = visibility
    }

    override fun onFrame(frame: VideoFrame) {
        // Only an explicit false drops a frame; with no visibility object set, every frame
        // renders.
        if (viewVisibility?.isVisible() == false) return
        super.onFrame(frame)
        // Set after the first frame that passes the visibility check and never reset, so listeners
        // hear about it once per renderer.
        if (!firstFrameSeen) {
            firstFrameSeen = true
            post { listeners.forEach { it.onFirstFrameRendered() } }
        }
    }

    override fun release() {
        listeners.clear()
        super.release()
    }
}
