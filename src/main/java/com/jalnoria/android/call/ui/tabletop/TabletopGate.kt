package com.jalnoria.android.call.ui.tabletop

import kotlin.NoWhenBranchMatchedException

/**
 * Pure state machine for the tabletop band, driven by raw [TabletopResolution].
 * Enters once an accepted geometry has held for [ENTER_STABLE_MS] (immediately from Initial);
 * exits after a matching flat reading has held for [FLAT_EXIT_MS], or at once on a geometry
 * change or a lost fold.
 */
internal object TabletopGate {
    // Settle durations for entering and for the flat exit.
    internal const val ENTER_STABLE_MS = 600L
    internal const val FLAT_EXIT_MS = 300L

    // Exit reasons reported in GateEvent.Exited.
    internal const val EXIT_FLAT = "flat"
    internal const val EXIT_GEOMETRY = "geometry"
    internal const val EXIT_NO_FOLD = "noFold"

    fun onInput(s: GateState, r: TabletopResolution): GateStep = when (s) {
        // Every accepted reading while Pending restarts the full 600ms settle, so entry needs
        // 600ms with no further accepted input.
        GateState.Off, is GateState.Pending -> fromHidden(r)
        is GateState.On -> fromShown(s.g, r)
        is GateState.Leaving -> fromShown(s.g, r)
        GateState.Initial ->
            if (r is TabletopResolution.Accepted) GateStep(GateState.On(r.geometry), null, GateEvent.Entered(r.geometry))
            else GateStep(GateState.Off, null, null)
    }

    fun onTimeout(s: GateState): GateStep = when (s) {
        is GateState.Pending -> GateStep(GateState.On(s.g), null, GateEvent.Entered(s.g))
        is GateState.Leaving -> GateStep(GateState.Off, null, GateEvent.Exited(EXIT_FLAT))
        // Off/On/Initial have no settle timer armed; a stray timeout leaves the state unchanged.
        else -> GateStep(s, null, null)
    }

    private fun fromHidden(r: TabletopResolution): GateStep = when (r) {
        is TabletopResolution.Accepted -> pending(r.geometry, null)
        else -> GateStep(GateState.Off, null, null)
    }

    /**
     * Leaving is handled like On: a matching accepted reading returns to On and drops the exit,
     * and a repeated matching flat reading rearms the 300ms timer.
     */
    private fun fromShown(g: TabletopGeometry, r: TabletopResolution): GateStep = when (r) {
        is TabletopResolution.Accepted ->
            if (r.geometry == g) GateStep(GateState.On(g), null, null)
            else pending(r.geometry, GateEvent.Exited(EXIT_GEOMETRY))
        is TabletopResolution.Flat ->
            if (r.widthPx == g.widthPx && r.heightPx == g.heightPx) GateStep(GateState.Leaving(g), FLAT_EXIT_MS, null)
            else off(EXIT_GEOMETRY)
        // A lost fold exits at once, without the flat grace period.
        TabletopResolution.NoFold -> off(EXIT_NO_FOLD)
    }

    /**
     * On a geometry change the event carries Exited, and the new geometry must still settle before
     * its own Entered.
     */
    private fun pending(g: TabletopGeometry, event: GateEvent?) =
        GateStep(GateState.Pending(g), ENTER_STABLE_MS, event)

    private fun off(reason: String) = GateStep(GateState.Off, null, GateEvent.Exited(reason))
}
