package com.jalnoria.android.call.ui.video

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import com.jalnoria.android.call.receiver.FrameStatusListener

/** Which renderer view a video uses: a TextureView for cameras, a SurfaceView for screen share. */
enum class ViewType { Texture, ScreenShare }

/**
 * Whether a renderer is visible on screen: laid out, attached, with a non-empty size, and not
 * forced hidden. A hidden renderer can skip drawing.
 */
open class ComposeVisibility {
    @Volatile private var laidOutVisible = false
    @Volatile private var forceHidden = false
    @Volatile private var disposed = false

    open fun isVisible(): Boolean = laidOutVisible && !forceHidden && !disposed

    fun setForceHidden(hidden: Boolean) {
        forceHidden = hidden
    }

    fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        laidOutVisible = coordinates.isAttached && coordinates.size.width > 0 && coordinates.size.height > 0
    }

    fun onDispose() {
        disposed = true
    }
}

/** Marks the screen share's first frame as rendered, which hides its placeholder. */
class ScreenShareFrameStatusListener(private val isFirstFrameRendered: MutableState<Boolean>) : FrameStatusListener {
    override fun onFirstFrameRendered() {
        isFirstFrameRendered.value = true
    }

    override fun onFramesStopped() {
        isFirstFrameRendered.value = false
    }
}

/** Detaches [gate] from the view it was attached to, when both exist. */
fun disposeFirstFrameGate(view: Any?, gate: FirstFrameGate?) {
    if (view != null && gate != null) gate.detach(view)
}

/**
 * Pinch to zoom (1x to [MAX_ZOOM]) and pan within the zoomed overflow plus [panSlack], when
 * [draggable]; otherwise gestures are left to the parent.
 */
suspend fun PointerInputScope.handlePanGestures(
    draggable: Boolean,
    scaleFactor: MutableFloatState,
    panSlack: State<Offset>,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
) {
    if (!draggable) return
    detectTransformGestures { _, pan, zoom, _ ->
        scaleFactor.floatValue = (scaleFactor.floatValue * zoom).coerceIn(1f, MAX_ZOOM)
        val gw = size.width
        val gh = size.height
        val maxTX = (gw * scaleFactor.floatValue - gw) / 2f + panSlack.value.x
        val maxTY = (gh * scaleFactor.floatValue - gh) / 2f + panSlack.value.y
        offsetX.floatValue = (offsetX.floatValue + pan.x).coerceIn(-maxTX, maxTX)
        offsetY.floatValue = (offsetY.floatValue + pan.y).coerceIn(-maxTY, maxTY)
    }
}

private const val MAX_ZOOM = 4f
