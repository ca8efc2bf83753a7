package com.jalnoria.android.call.ui.video

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Per-tile gate that records whether the attached renderer has drawn a frame
 * while the gate is accepting. A generation id lets frame callbacks that were
 * issued before a [reset] be rejected as stale.
 *
 * A frame only counts for the renderer recorded by [attach] (or for any
 * renderer while nothing is attached).
 */
class FirstFrameGate {
    /** The renderer instance currently bound to this tile, or null when
     *  detached. Frames from any other renderer are ignored. */
    private var attached: Any? by mutableStateOf(null)

    /** Renderer instance on which a frame has been observed in the current
     *  generation. Cleared by [reset] and [detach]. */
    private var rendered: Any? by mutableStateOf(null)

    /** Monotonic id, bumped by [reset]. `onFrameRendered` rejects callbacks
     *  whose generation has been superseded. */
    var generation: Int by mutableIntStateOf(0); private set

    /** Whether the gate is currently accepting commits. While false no commit
     *  can happen. */
    private var acceptingState: Boolean by mutableStateOf(false); val accepting: Boolean get() = acceptingState

    /** Whether the currently attached renderer has shown a frame while
     *  accepting. */
    val hasFrame: Boolean get() = accepting && attached != null && rendered === attached

    /** Record that [renderer] was just bound. */
    fun attach(renderer: Any) {
        // Rendered state is kept, so re-attaching the renderer that already drew restores hasFrame
        // at once, while a different renderer reads false until it draws.
        attached = renderer
    }

    /** Record that [renderer] is no longer bound. Drops both attach and
     *  rendered state if they pointed at this renderer. */
    fun detach(renderer: Any) {
        // Identity checks mean detaching an old renderer after a new one is attached leaves the
        // new one's state alone.
        if (attached === renderer) attached = null
        if (rendered === renderer) rendered = null
    }

    /**
     * Open or close the accepting window. Every state change also calls
     * [reset], which invalidates pending callbacks.
     */
    fun setAccepting(value: Boolean) {
        // Repeating the same value does not bump the generation, so callbacks already in flight
        // stay valid.
        if (acceptingState == value) return
        acceptingState = value
        // Opening also resets, so a frame seen before the window opened can never count.
        reset()
    }

    /**
     * Notify that [renderer] has just drawn a frame.
     *
     * [drawnGeneration] is the value of [generation] captured by the caller
     * for this frame. When it differs from the current generation the
     * callback is stale and is dropped.
     *
     * Accepted only when:
     *   - the gate is accepting,
     *   - [drawnGeneration] matches [generation], and
     *   - no renderer is attached, or [renderer] is the attached one.
     */
    fun onFrameRendered(renderer: Any, drawnGeneration: Int = generation) {
        if (!accepting) return
        // The default argument reads the current generation, so callers that omit it are never
        // treated as stale.
        if (drawnGeneration != generation) return
        // With nothing attached any renderer counts; otherwise it must be the
        // attached one.
        if (attached == null || attached === renderer) {
            // A frame recorded while nothing is attached only shows in hasFrame once that same
            // renderer is attached.
            rendered = renderer
        }
    }

    /** Clear the rendered state and bump [generation] so that pending
     *  callbacks become stale. Accepting and attached state are unchanged. */
    fun reset() {
        rendered = null
        generation += 1
    }
}
