package com.jalnoria.android.call.ui.tabletop

/** Pending and Leaving arm a settle timer; the other states wait for the next input. */
internal sealed interface GateState {
    data object Off : GateState
    data class Pending(val g: TabletopGeometry) : GateState
    data class On(val g: TabletopGeometry) : GateState
    data class Leaving(val g: TabletopGeometry) : GateState
    /**
     * Start state: its first input goes straight to On or Off, with no settle delay.
     */
    data object Initial : GateState
}
