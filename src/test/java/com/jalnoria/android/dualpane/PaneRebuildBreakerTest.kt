/*
 * Plain JUnit checks of how PaneReconcileDecision.decide maps its inputs, and of the verdicts
 * PaneRebuildBreaker returns over repeated rebuilds.
 */
package com.jalnoria.android.dualpane

import org.junit.Assert.assertEquals
import org.junit.Test

/** The pane reconcile decision and the rebuild circuit breaker. */
class PaneRebuildBreakerTest {
    @Test
    fun rebuildsOnlyWhenTreeDisagreesWithGate() {
        assertEquals(PaneReconcileAction.NONE, PaneReconcileDecision.decide(gate = true, tree = true, chromeStale = false))
        assertEquals(PaneReconcileAction.REBUILD_TREE, PaneReconcileDecision.decide(gate = true, tree = false, chromeStale = false))
        // A stale chrome alone asks for a rebuild, even when tree and gate agree.
        assertEquals(PaneReconcileAction.REBUILD_TREE, PaneReconcileDecision.decide(gate = true, tree = true, chromeStale = true))
    }

    @Test
    fun tripsOnceThenSuppressesUntilAgreement() {
        val breaker = PaneRebuildBreaker()
        repeat(3) { assertEquals(PaneRebuildVerdict.PROCEED, breaker.onRebuild(true, false, false, false)) }
        // Three rebuilds in a row proceed; the fourth trips the breaker, and the ones after it are
        // suppressed.
        assertEquals(PaneRebuildVerdict.TRIP, breaker.onRebuild(true, false, false, false))
        assertEquals(PaneRebuildVerdict.SUPPRESSED, breaker.onRebuild(true, false, false, false))
        breaker.onAgreement()
        // onAgreement resets the breaker, so the next rebuild proceeds again.
        assertEquals(PaneRebuildVerdict.PROCEED, breaker.onRebuild(true, false, false, false))
    }
}
