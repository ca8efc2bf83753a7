package com.jalnoria.android.call.ui.tabletop

/** Entry/exit markers the impure layer logs. Normal steps carry none. */
internal sealed interface GateEvent {
    data class Entered(val g: TabletopGeometry) : GateEvent
    /**
     * reason is always one of the TabletopGate EXIT_* constants.
     */
    data class Exited(val reason: String) : GateEvent
}
