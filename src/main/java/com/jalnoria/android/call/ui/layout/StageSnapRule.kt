package com.jalnoria.android.call.ui.layout

import com.jalnoria.android.call.layout.ControllerState

/** Decides whether the stage media snaps instead of animating. Outside PiP and with an unchanged
 *  PiP flag, an animated state change keeping the same key animates; everything else snaps. */
internal class StageSnapRule {
    private var lastState: ControllerState? = null
    private var lastPip = false
    private var lastKey: Any? = null
    private var lastSnap = true

    fun snapFor(state: ControllerState, key: Any?, inPip: Boolean): Boolean {
        // The same state instance with the same PiP flag reuses the cached answer, so repeated
        // calls stay stable.
        if (state === lastState && inPip == lastPip) return lastSnap
        val stateChanged = state !== lastState
        // The first call, being in PiP, or toggling PiP always snaps.
        val snap = !(lastState != null && !inPip && inPip == lastPip &&
            (!stateChanged || (state.animated && key == lastKey)))
        if (stateChanged) lastKey = key
        lastState = state
        lastPip = inPip
        lastSnap = snap
        return snap
    }
}
