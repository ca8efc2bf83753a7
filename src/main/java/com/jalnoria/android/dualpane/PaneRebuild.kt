package com.jalnoria.android.dualpane

/** What a reconcile should do to the installed pane tree. */
enum class PaneReconcileAction { NONE, REBUILD_TREE }

/** The gate decides: a tree that disagrees with it, or dual-pane chrome built for another band, is rebuilt. */
object PaneReconcileDecision {
    fun decide(gate: Boolean, tree: Boolean, chromeStale: Boolean): PaneReconcileAction =
        if (gate != tree || chromeStale) PaneReconcileAction.REBUILD_TREE else PaneReconcileAction.NONE
}

/** How a rebuild request ended. */
enum class PaneRebuildOutcome { NONE, PROCEED, DEFERRED, THROTTLED, BLOCKED }

/** The breaker's answer to one rebuild request. */
enum class PaneRebuildVerdict { PROCEED, TRIP, SUPPRESSED }

/**
 * Counts rebuilds that did not lead to agreement. The [MAX_REBUILDS]+1-th trips it once (TRIP);
 * after that every request is SUPPRESSED until a reconcile finds agreement.
 */
class PaneRebuildBreaker {
    private var rebuilds = 0
    private var open = false

    @Synchronized
    fun onRebuild(gate: Boolean, tree: Boolean, chromeStale: Boolean, staleLayout: Boolean): PaneRebuildVerdict {
        if (open) return PaneRebuildVerdict.SUPPRESSED
        if (rebuilds >= MAX_REBUILDS) {
            open = true
            return PaneRebuildVerdict.TRIP
        }
        rebuilds++
        return PaneRebuildVerdict.PROCEED
    }

    @Synchronized
    fun onAgreement() {
        rebuilds = 0
        open = false
    }

    private companion object {
        const val MAX_REBUILDS = 3
    }
}
