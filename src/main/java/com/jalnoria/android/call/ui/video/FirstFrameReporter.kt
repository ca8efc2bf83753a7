package com.jalnoria.android.call.ui.video

import java.util.concurrent.atomic.AtomicBoolean
import livekit.org.webrtc.EglRenderer

/**
 * Adapts [FirstFrameGate] to the WebRTC [EglRenderer.FrameListener] API for a
 * concrete [renderer]. At most one listener is pending at a time: a further
 * [arm] is ignored until the previous listener has fired.
 *
 * The frame listener may run off the main thread; the gate is only updated
 * from the block handed to [postToMain].
 */
class FirstFrameReporter(
    private val renderer: Any,
    private val gate: () -> FirstFrameGate?,
    private val addListener: (EglRenderer.FrameListener) -> Unit,
    /** Dispatcher that runs the given block on the main thread. */
    private val postToMain: (() -> Unit) -> Unit,
) {
    private val pending = AtomicBoolean(false)

    /**
     * Register a one-shot listener on [renderer] if none is already pending.
     * The pending flag is released as soon as the listener fires.
     */
    fun arm() {
        // compareAndSet lets exactly one of several racing arm calls register a listener.
        if (!pending.compareAndSet(false, true)) return
        // The gate's generation is read when the frame arrives and carried to
        // the main thread, so a reset in between makes the commit stale.
        addListener(EglRenderer.FrameListener { _ ->
            pending.set(false)
            // Pending is already released, so a frame dropped here does not block the next arm.
            val g = gate() ?: return@FrameListener
            val drawnGen = g.generation
            postToMain {
                // The gate is looked up again on the main thread; if it is gone by then, the frame
                // is dropped.
                gate()?.onFrameRendered(renderer, drawnGen)
            }
        })
    }
}
