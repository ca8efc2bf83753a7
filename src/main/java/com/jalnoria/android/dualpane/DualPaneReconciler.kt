package com.jalnoria.android.dualpane

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L

/**
 * Keeps a dual-pane activity's installed pane tree in agreement with the
 * `dual_pane_layout_active` gate. A pane activity constructs one and calls
 * [attach]/[detach]; the decision core is [PaneReconcileDecision], and a
 * process-wide [PaneRebuildBreaker] stops repeat rebuilds once it trips.
 *
 * `dual_pane_layout_active` is the single authoritative gate; the pane tree and
 * the pane chrome (the list pane's band tag) are compared against it by
 * inspecting the live tree.
 *
 * Layout changes of [paneRoot] are debounced and posted as a reconcile; a
 * rebuild is deferred while not started, rate-limited with a retry, and bounded
 * by the circuit breaker.
 *
 * [isStarted] is an injected lifecycle predicate; [recreate] defaults to the
 * activity's `recreate()` and may be injected so the decision can be asserted
 * without an actual recreation.
 */
class DualPaneReconciler(
    private val activity: FragmentActivity,
    private val paneRoot: View,
    private val isStarted: () -> Boolean,
    private val recreate: () -> Unit = activity::recreate,
) {

    companion object {
        /** Minimum time between real rebuilds; a request inside it arms a delayed retry. */
        private const val REBUILD_MIN_INTERVAL_MS = 1_000L

        /** Coalesce a burst of layout changes into one reconcile. */
        private const val RECONCILE_DEBOUNCE_MS = 200L

        /** Time of the last real rebuild; process-wide so it survives `recreate()`. */
        @Volatile
        private var rebuildAtMs: Long = 0L

        /**
         * Process-scoped rebuild circuit breaker. Lives on the companion rather than
         * the instance so its count survives each rebuild; reset when a reconcile
         * finds agreement.
         */
        private val rebuildBreaker = PaneRebuildBreaker()

        /** True when the installed pane tree is the dual-pane tree (the list pane is present). */
        fun treeIsDualPane(activity: Activity): Boolean = activity.findViewById<View>(R.id.list_pane) != null

        /**
         * Test hook: clears the process-scoped rebuild throttle and breaker as well as
         * the stale-layout monitor and override state.
         */
        internal fun resetProcessStateForTest() {
            rebuildAtMs = 0L
            // Agreement is the breaker's only reset path, so the test reset reuses it.
            rebuildBreaker.onAgreement()
            StaleLayoutMonitor.resetProcessStateForTest()
            StaleLayoutOverride.resetForTest()
        }
    }

    /** Coalesces bursts of layout changes into reconcile; never runs synchronously. */
    private val reconcileRunnable = Runnable { reconcile("layout") }
    private val rebuildRetryRunnable = Runnable { reconcile("rebuildRetry") }

    /** Registered by [attach], removed by [detach]. */
    private val rootLayoutListener =
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val sizeChanged = (right - left) != (oldRight - oldLeft) ||
                (bottom - top) != (oldBottom - oldTop)
            // A change from a zero size is the first layout, not a resize.
            if (sizeChanged && !(oldRight - oldLeft == 0 && oldBottom - oldTop == 0)) {
                // A resize also cancels a pending throttle retry; the debounced reconcile
                // re-requests the rebuild if it is still needed. For example, resizes at 0, 150
                // and 300 ms give one reconcile at 500 ms.
                view.removeCallbacks(reconcileRunnable)
                view.removeCallbacks(rebuildRetryRunnable)
                view.postDelayed(reconcileRunnable, RECONCILE_DEBOUNCE_MS)
            }
        }

    /** Attach the layout listener. */
    fun attach() {
        paneRoot.addOnLayoutChangeListener(rootLayoutListener)
    }

    /** Detach the listener and drop any queued callback. */
    fun detach() {
        paneRoot.removeOnLayoutChangeListener(rootLayoutListener)
        paneRoot.removeCallbacks(reconcileRunnable)
        paneRoot.removeCallbacks(rebuildRetryRunnable)
    }

    /** The gate-vs-tree reconcile. Idempotent; returns the rebuild outcome for
     *  log/test classification. */
    fun reconcile(reason: String): PaneRebuildOutcome {
        // A finishing activity or one being recreated for a configuration change gets no rebuild.
        // This returns NONE without resetting the breaker, because nothing was actually checked.
        if (activity.isFinishing || activity.isChangingConfigurations) return PaneRebuildOutcome.NONE
        val gate = gateIsDualPane()
        val tree = treeIsDualPane(activity)
        // The band tag lives on the list pane, so chrome is only checked when the dual-pane tree
        // is installed.
        val chromeStale = tree && isPaneChromeStale()
        val action = PaneReconcileDecision.decide(gate, tree, chromeStale)
        if (action != PaneReconcileAction.NONE) {
            val configuration = resources.configuration
            L.i { "[IndexActivity] paneReconcile reason=$reason action=$action gate=$gate " +
                "tree=$tree chromeStale=$chromeStale " +
                "rootPx=${paneRoot.width}x${paneRoot.height} " +
                "configDp=${configuration.screenWidthDp}x${configuration.screenHeightDp}" }
        }
        return when (action) {
            PaneReconcileAction.REBUILD_TREE -> rebuildPaneTree(gate, tree, chromeStale)
            PaneReconcileAction.NONE -> {
                // Only a tree that actually agrees resets the breaker.
                rebuildBreaker.onAgreement()
                PaneRebuildOutcome.NONE
            }
        }
    }

    /** The authoritative gate: the `dual_pane_layout_active` resource. */
    fun gateIsDualPane(): Boolean =
        resources.getBoolean(R.bool.dual_pane_layout_active)

    /** Rebuild requested for a stale layout; runs the same eligibility gates as [reconcile]. */
    fun rebuildForStaleLayout(): PaneRebuildOutcome {
        val tree = treeIsDualPane(activity)
        return rebuildPaneTree(gateIsDualPane(), tree, tree && isPaneChromeStale(), staleLayout = true)
    }

    /** Run the [requestRebuild] gates; any outcome other than PROCEED clears the staleness override. */
    private fun rebuildPaneTree(gate: Boolean, tree: Boolean, chromeStale: Boolean, staleLayout: Boolean = false): PaneRebuildOutcome {
        val outcome = requestRebuild(gate, tree, chromeStale, staleLayout)
        // DEFERRED, THROTTLED and BLOCKED all clear the override. A later retry runs through
        // reconcile, with staleLayout false.
        if (outcome != PaneRebuildOutcome.PROCEED) StaleLayoutOverride.clear()
        return outcome
    }

    /** Apply every eligibility gate (not-started -> defer, throttle -> arm retry, breaker) then run the
     *  rebuild. Shared by [reconcile] and [rebuildForStaleLayout]. */
    private fun requestRebuild(gate: Boolean, tree: Boolean, chromeStale: Boolean, staleLayout: Boolean): PaneRebuildOutcome {
        // Defer until onStart, which requests the reconcile again.
        if (!isStarted()) {
            L.i { "[IndexActivity] paneReconcile rebuild deferred, not started - onStart retries" }
            return PaneRebuildOutcome.DEFERRED
        }
        // rebuildAtMs is process-wide, so the throttle also applies to the instance created by the
        // previous recreate(). For example, a last rebuild at 10_000 and now at 10_300 gives
        // elapsed 300 and a retry in 700 ms.
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - rebuildAtMs
        if (elapsed < REBUILD_MIN_INTERVAL_MS) {
            // Arm a retry so a suppressed rebuild is not lost.
            val delayMs = REBUILD_MIN_INTERVAL_MS - elapsed
            // Replace any pending retry so at most one is queued.
            paneRoot.removeCallbacks(rebuildRetryRunnable)
            paneRoot.postDelayed(rebuildRetryRunnable, delayMs)
            L.w { "[IndexActivity] paneReconcile rebuild suppressed, ${elapsed}ms " +
                "since last, retry in ${delayMs}ms" }
            return PaneRebuildOutcome.THROTTLED
        }
        // The breaker is consulted only after the started and throttle gates, so deferred or
        // throttled requests never count toward tripping it.
        when (rebuildBreaker.onRebuild(gate, tree, chromeStale, staleLayout)) {
            PaneRebuildVerdict.PROCEED -> Unit
            PaneRebuildVerdict.TRIP -> {
                L.e { "[IndexActivity] paneReconcile CIRCUIT BREAKER OPEN - rebuilding did not " +
                    "reach agreement (gate=$gate tree=$tree chromeStale=$chromeStale); pane " +
                    "structure frozen as-is to stop a relaunch loop. Suspect a @bool/@dimen " +
                    "overlay, or drift between res/layout-w673dp-h480dp/ and " +
                    "res/values-w673dp-h480dp/." }
                return PaneRebuildOutcome.BLOCKED
            }
            // Only TRIP logs. SUPPRESSED returns BLOCKED silently, so repeated requests don't
            // flood the log.
            PaneRebuildVerdict.SUPPRESSED -> return PaneRebuildOutcome.BLOCKED
        }
        // Stamped before recreate(), so the throttle window starts before the new instance can
        // reconcile.
        rebuildAtMs = now
        L.w { "[IndexActivity] paneReconcile rebuilding pane tree via recreate() staleLayout=$staleLayout" }
        recreate()
        return PaneRebuildOutcome.PROCEED
    }

    /** The list pane's tag holds the band it was built for; the chrome is stale when it differs from
     *  the current band. A missing list pane or tag reads as not stale. */
    private fun isPaneChromeStale(): Boolean {
        val listPane = activity.findViewById<View?>(R.id.list_pane) ?: return false
        // A tag that is absent or not a String reads as not stale, so it never triggers a rebuild.
        val applied = listPane.tag as? String ?: return false
        return applied != resources.getString(R.string.dual_pane_band)
    }

    private val resources get() = activity.resources
}
