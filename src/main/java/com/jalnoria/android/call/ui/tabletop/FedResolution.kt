package com.jalnoria.android.call.ui.tabletop

/**
 * Caller-owned memory of the last gate input fed outside a frozen window and of
 * the geometry last kept from the gate.
 */
class FedResolution {
    var value: TabletopResolution? = null
    var kept: TabletopGeometry? = null
    private var pipSize: Pair<Int, Int>? = null

    /**
     * Whether the gate input stays frozen around a PiP session. Inside PiP it
     * records the window size and returns true; after PiP it stays frozen while
     * the window keeps the recorded size, and releases (clearing the record)
     * once the size changes or the kept geometry matches the current size.
     */
    fun frozen(inPip: Boolean, widthPx: Int, heightPx: Int): Boolean {
        if (inPip) {
            // Overwritten on every PiP composition, so the size seen last in PiP becomes the
            // origin.
            pipSize = widthPx to heightPx
            return true
        }
        val origin = pipSize ?: return false
        val transitionOver = (widthPx to heightPx) != origin
        // A kept geometry already matching the current size also ends the freeze.
        val unpromotedChange = kept?.let {
            it.widthPx == widthPx && it.heightPx == heightPx
        } == true
        // Once cleared, later calls outside PiP return false until PiP starts again.
        if (transitionOver || unpromotedChange) pipSize = null
        return !(transitionOver || unpromotedChange)
    }
}
