package com.jalnoria.android.dualpane

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.OrientationPolicy

/**
 * Safety net for a layout that stays stale after the host panel changed: the gate's desired
 * dual-pane state or the configuration's smallest width disagree with the committed tree.
 *
 * State machine (re-armed on each genuine panel change):
 *  - [onHostDisplayChanged] on a new panel key arms the checker;
 *  - [STALE_SETTLE_MS] later [onSettled] reconciles and consults [StaleLayoutDecision]:
 *    a stale layout is claimed once per panel (process-wide) and a verify is scheduled;
 *  - [STALE_VERIFY_MS] after detection [onVerify] reports the result and, if still stale,
 *    issues at most ONE override recreate per panel.
 * [detach] cancels all pending callbacks.
 */
class StaleLayoutMonitor(
    private val activity: FragmentActivity,
    private val reconciler: DualPaneReconciler,
    private val isStarted: () -> Boolean,
    /** Panel key of the active override (null = none). */
    private var activeOverridePanel: String?,
    private val readPanel: () -> OrientationPolicy.HostPanel? = {
        OrientationPolicy.readHostPanel(activity, ContextCompat.getDisplayOrDefault(activity).displayId)
    },
    /** Configuration of the activity's base context. */
    private val baseConfiguration: () -> Configuration = { activity.baseContext.resources.configuration },
    private val recreate: () -> Unit = { activity.recreate() },
    private val warn: (String) -> Unit = { L.w { it } },
) {
    // Panel key the current check was armed for; only a panel change re-arms.
    private var armedPanelKey: String? = null

    private val handler = Handler(Looper.getMainLooper())
    private val settleRunnable = Runnable { onSettled() }
    private val verifyRunnable = Runnable { onVerify() }
    private val overrideRetryRunnable = Runnable { retryOverride() }

    // Identifies this activity instance in the process-wide verify state.
    private val instanceId = System.identityHashCode(activity)

    /**
     * Arms a check only when the host panel key differs from the one last armed for;
     * other host-display shifts on the same panel are ignored.
     */
    fun onHostDisplayChanged() {
        val panel = readPanel() ?: return
        if (panel.key == armedPanelKey) return // same panel: nothing to re-arm
        armedPanelKey = panel.key
        StaleLayoutOverride.clearIfNotFor(panel.key)
        // Retire one-shot state for other panels, so a panel we return to is judged fresh.
        retireEpisodesNotFor(panel.key)
        // Drops any verify or override retry still queued for the previous panel before the new
        // settle is posted.
        cancel()
        handler.postDelayed(settleRunnable, STALE_SETTLE_MS)
    }

    /** Visible → invisible: halt checking and drop the baseline so the next shift re-arms. */
    fun onStop() {
        cancel()
        // Clearing the key lets a return to the same panel after becoming visible arm a fresh
        // check.
        armedPanelKey = null
    }

    /** Destroyed: cancel so nothing references a dead activity. */
    fun detach() = cancel()

    private fun cancel() {
        handler.removeCallbacks(settleRunnable)
        handler.removeCallbacks(verifyRunnable)
        handler.removeCallbacks(overrideRetryRunnable)
    }

    // Callbacks that fail this check return without rescheduling. The panel key stays armed, so
    // the same panel is checked again only after onStop or a panel change.
    private fun canAct(): Boolean = !activity.isFinishing && !activity.isDestroyed &&
            !activity.isChangingConfigurations && isStarted() &&
            !activity.isInMultiWindowMode && !activity.isInPictureInPictureMode

    private fun onSettled() {
        if (!canAct()) return
        val panel = readPanel() ?: return
        // An override active for a DIFFERENT panel is exited before any staleness decision.
        activeOverridePanel?.let { active ->
            if (active != panel.key) {
                exitOverride(active, panel.key)
                return
            }
        }
        // The config we judge & report against is the one behind THIS settle decision.
        val configAtSettle = baseConfiguration()
        // With PROCEED this path posts no verify, because the verify callback was removed at
        // re-arm. The pending episode keeps only its arrival flag.
        if (reconciler.reconcile(reason = "panelChange") == PaneRebuildOutcome.PROCEED) {
            // The settle itself rebuilt the layout: record the arrival and stop here.
            noteInPlaceArrival(configAtSettle)
            return
        }
        val tree = DualPaneReconciler.treeIsDualPane(activity)
        if (StaleLayoutDecision.isStale(tree, configAtSettle, panel)) {
            // Cross-instance dedupe: the episode is claimed at detection.
            if (staleReportedPanelKey != panel.key) {
                staleReportedPanelKey = panel.key
                verifyPending = VerifyPending(
                    panelKey = panel.key,
                    detectedAtMs = SystemClock.uptimeMillis(),
                    instanceId = instanceId,
                    cfgSw = configAtSettle.smallestScreenWidthDp,
                )
                logDetected(panel, configAtSettle, tree)
            }
        } else if (!StaleLayoutDecision.exceeds(configAtSettle, panel)) {
            // Layout healthy on this panel: re-arm reporting and drop any override tried here.
            staleReportedPanelKey = null
            overrideTriedPanelKey = null
        }
        scheduleVerify(panel.key)
    }

    private fun scheduleVerify(panelKey: String) {
        // A pending episode for another panel is discarded, and nothing is scheduled for it.
        val pending = verifyPending?.takeIf { it.panelKey == panelKey } ?: run {
            verifyPending = null
            return
        }
        handler.removeCallbacks(verifyRunnable)
        // The verify time is anchored to detection, not to this settle, so re-arming on the same
        // episode never pushes the verdict back. For example, detected at 10000 ms and settling
        // again at 11500 ms gives a delay of 1500 ms. An overdue episode fires at once through
        // coerceAtLeast(0).
        val fireAt = pending.detectedAtMs + STALE_VERIFY_MS
        handler.postDelayed(verifyRunnable, (fireAt - SystemClock.uptimeMillis()).coerceAtLeast(0L))
    }

    private fun onVerify() {
        if (!canAct()) return
        val pending = verifyPending ?: return
        val panel = readPanel() ?: return
        if (pending.panelKey != panel.key) { // panel switched since detection: nothing to verify
            verifyPending = null
            return
        }
        val config = baseConfiguration()
        when (reconciler.reconcile(reason = "staleVerify")) {
            PaneRebuildOutcome.PROCEED -> {
                // Rebuilt since detection: record the arrival, no verdict.
                noteInPlaceArrival(config)
                return
            }

            // These retries have no limit. Each retry re-checks canAct, the panel and the rebuild
            // outcome.
            PaneRebuildOutcome.THROTTLED, PaneRebuildOutcome.DEFERRED -> {
                // Rebuild not possible yet: re-check after a short delay.
                handler.postDelayed(verifyRunnable, STALE_VERIFY_RETRY_MS)
                return
            }

            PaneRebuildOutcome.NONE, PaneRebuildOutcome.BLOCKED -> Unit
        }
        val tree = DualPaneReconciler.treeIsDualPane(activity)
        val gate = reconciler.gateIsDualPane()
        val overrideActive = activeOverridePanel == panel.key
        // Without an override, either the configuration exceeding the panel or a gate/tree
        // disagreement counts as stale. Under an override, both must hold.
        val stale = if (overrideActive) {
            // Under an override a gate mismatch alone is expected, not a stale sign.
            StaleLayoutDecision.exceeds(config, panel) && gate != tree
        } else {
            StaleLayoutDecision.exceeds(config, panel) || gate != tree
        }
        // Arrival classification. A recorded in-place rebuild wins. A different instance id means
        // the verdict comes from a relaunched activity. An unchanged smallest width means the
        // configuration never moved. The remaining case has a changed width that was never
        // recorded as an arrival.
        val via = when {
            pending.arrivedInPlace -> "inplace"
            pending.instanceId != instanceId -> "relaunch"
            config.smallestScreenWidthDp == pending.cfgSw -> "none"
            else -> "inplace"
        }
        // Cleared before warn and any recreate, so a later settle cannot re-verify an episode that
        // already has a verdict.
        verifyPending = null // the episode ends with the verdict either way
        val sinceMs = SystemClock.uptimeMillis() - pending.detectedAtMs
        warn(
            "[IndexActivity] staleLayout result panel=${panel.key} arrived=$via healed=${!stale} " +
                    "dualPane=$tree sinceMs=$sinceMs${if (overrideActive) " via=override" else ""}"
        )
        // The verdict is logged before this point. The override recreate happens only when no
        // override is active here, none was tried for this panel in this process, and the layout
        // is still stale.
        if (!overrideActive && overrideTriedPanelKey != panel.key &&
            StaleLayoutDecision.isStale(tree, config, panel)
        ) {
            recreateWithOverride(panel, config)
        }
    }

    /** Persists the override for [panel] and rebuilds for the stale layout. */
    private fun recreateWithOverride(panel: OrientationPolicy.HostPanel, config: Configuration) {
        StaleLayoutOverride.record(panel)
        when (reconciler.rebuildForStaleLayout()) {
            PaneRebuildOutcome.PROCEED -> {
                // The panel is marked as tried only when the rebuild proceeds. A throttled attempt
                // can still be retried, while DEFERRED, NONE and BLOCKED end here with no retry.
                overrideTriedPanelKey = panel.key
                // Open a new verify episode anchored to this config.
                verifyPending = VerifyPending(
                    panelKey = panel.key,
                    detectedAtMs = SystemClock.uptimeMillis(),
                    instanceId = instanceId,
                    cfgSw = config.smallestScreenWidthDp,
                )
            }

            PaneRebuildOutcome.THROTTLED -> {
                // After a throttle, retryOverride re-reads the panel, configuration and tree,
                // because any of them may have changed by then.
                handler.postDelayed(overrideRetryRunnable, 1100L)
            }

            PaneRebuildOutcome.DEFERRED, PaneRebuildOutcome.NONE, PaneRebuildOutcome.BLOCKED -> Unit
        }
    }

    private fun retryOverride() {
        if (!canAct()) return
        val panel = readPanel() ?: return
        val config = baseConfiguration()
        val tree = DualPaneReconciler.treeIsDualPane(activity)
        // The override is retried only while no override is active on this instance at all.
        if (activeOverridePanel == null && overrideTriedPanelKey != panel.key &&
            StaleLayoutDecision.isStale(tree, config, panel)
        ) {
            recreateWithOverride(panel, config)
        }
    }

    /** Drops the override mode, then recreates (see [onSettled]). */
    private fun exitOverride(old: String, new: String) {
        // The stored override and the local flag are dropped before recreate(), so this instance
        // no longer treats the override as active afterwards.
        StaleLayoutOverride.clear()
        activeOverridePanel = null
        warn("[IndexActivity] staleLayout override exit panel=$old->$new")
        recreate()
    }

    /**
     * Marks the pending episode as arrived in place when this instance rebuilt under a
     * different smallest width than the one recorded at detection.
     */
    private fun noteInPlaceArrival(config: Configuration) {
        val pending = verifyPending ?: return
        // Only this instance's own rebuild counts as an in-place arrival. A new instance is
        // reported as "relaunch".
        if (pending.instanceId == instanceId && config.smallestScreenWidthDp != pending.cfgSw) {
            verifyPending = pending.copy(arrivedInPlace = true)
        }
    }

    private fun logDetected(panel: OrientationPolicy.HostPanel, config: Configuration, tree: Boolean) {
        val cfgPx = StaleLayoutDecision.ConfigPx.of(config)
        val rootView = activity.window?.decorView
        warn(
            "[IndexActivity] staleLayout detected panel=${panel.key} panelDp=${panel.widthDp}x${panel.heightDp} " +
                    "configDp=${config.screenWidthDp}x${config.screenHeightDp} " +
                    "cfgPx=${cfgPx.widthPx}x${cfgPx.heightPx} rootPx=${rootView?.width}x${rootView?.height} " +
                    "requested=${activity.requestedOrientation} gate=${reconciler.gateIsDualPane()} tree=$tree"
        )
    }

    /** A pending verification, shared by every instance of this process. */
    private data class VerifyPending(
        val panelKey: String,
        val detectedAtMs: Long,
        val instanceId: Int,
        val cfgSw: Int,
        /** This instance rebuilt under a different smallest width since detection. */
        val arrivedInPlace: Boolean = false,
    )

    companion object {
        /** Delay after a panel change before the layout is judged. */
        const val STALE_SETTLE_MS = 1000L

        /** Delay from detection to verification. */
        const val STALE_VERIFY_MS = 3000L

        /** Re-check delay while a rebuild is throttled or deferred. */
        private const val STALE_VERIFY_RETRY_MS = 1100L

        // Episode state is process-wide so sibling instances share it.

        /** The panel a staleness episode was reported for; retired when healthy or the panel switches. */
        @Volatile
        private var staleReportedPanelKey: String? = null

        /** The panel an override recreate was issued for: at most one per panel per process. */
        @Volatile
        private var overrideTriedPanelKey: String? = null

        /** The pending verification, if any. */
        @Volatile
        private var verifyPending: VerifyPending? = null

        private fun retireEpisodesNotFor(panelKey: String) {
            if (staleReportedPanelKey != null && staleReportedPanelKey != panelKey) staleReportedPanelKey = null
            if (overrideTriedPanelKey != null && overrideTriedPanelKey != panelKey) overrideTriedPanelKey = null
            verifyPending?.let { if (it.panelKey != panelKey) verifyPending = null }
        }

        // Test hooks.
        internal fun reportedPanelForTest(): String? = staleReportedPanelKey
        internal fun resetProcessStateForTest() {
            staleReportedPanelKey = null
            overrideTriedPanelKey = null
            verifyPending = null
        }
    }
}
