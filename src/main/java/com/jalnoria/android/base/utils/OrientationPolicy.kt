package com.jalnoria.android.base.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.Display
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Forces portrait on phone-sized displays and releases on large ones (foldable inner screen, tablet).
 *
 * The host display is read once per decision: its short side decides the target and its panel identity keys the
 * one-shot unfold hold.
 */
object OrientationPolicy {

    /**
     * A short side equal to this counts as large. The orientation is released at 600dp and locked
     * to portrait at 599dp.
     */
    const val LARGE_DISPLAY_MIN_SHORT_SIDE_DP = 600

    // Window short side exceeding the panel short side by at least this much means the window reading is stale.
    const val STALE_WINDOW_MARGIN_DP = 32

    /**
     * This is how long a pre-release keeps holding. The relock fires 100ms after it (1,600ms in
     * all), so the hold has already expired when the reapply runs.
     */
    const val UNFOLD_PENDING_MS = 1_500L
    const val UNFOLD_RELOCK_SLACK_MS = 100L

    // Set by [preReleaseForUnfold]: the panel that was released while an unfold may be in flight, and when.
    @Volatile private var pendingUnfoldPanel: String? = null
    /**
     * This only has meaning while pendingUnfoldPanel is non-null. It is uptime, so deep sleep does
     * not count toward the window.
     */
    @Volatile private var pendingUnfoldSince = 0L

    /**
     * Sets and returns the orientation the current host display calls for. Skips the write when it is already there,
     * so re-running it is free.
     *
     * @param display the display [activity] is laid out on; the default display of [activity] when null.
     */
    @Suppress("SourceLockedOrientationActivity")
    fun applyTo(activity: Activity, display: Display? = null): Int {
        // The display is read once here. Both the target and the unfold check use the same
        // readings, so they cannot disagree.
        val s = readShortSides(activity, display ?: ContextCompat.getDisplayOrDefault(activity))
        val resolvedDp = s.resolvedDp
        val target = targetForDisplayShortSide(resolvedDp)
        // Checked before the early return so that a stale or foreign pending unfold is cleared on every pass.
        val unfoldPending = isUnfoldPending(s.panelKey)
        if (activity.requestedOrientation == target) return target
        // An unfold is in flight on a phone-sized host: do not force portrait, keep the orientation released.
        if (target == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && unfoldPending) {
            // Skip the write when the orientation is already released. This keeps repeated passes
            // during the hold from logging and writing again.
            if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                L.i { "[BaseActivity] orientation held for unfold cls=${activity.javaClass.simpleName}" }
                try {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } catch (e: IllegalStateException) {
                    L.w { "[BaseActivity] orient hold skipped cls=${activity.javaClass.simpleName}: ${e.message}" }
                }
            }
            // This reports UNSPECIFIED even when the write above threw.
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        L.i {
            "[BaseActivity] orientation set cls=${activity.javaClass.simpleName} mfr=${Build.MANUFACTURER} sdk=${Build.VERSION.SDK_INT} " +
                "target=$target displaySwDp=$resolvedDp modeSwDp=${s.modeDp} boundsSwDp=${s.boundsDp} windowSwDp=${s.windowDp}"
        }
        // The write can land on an activity that is already going away and throw.
        try {
            activity.requestedOrientation = target
        } catch (e: IllegalStateException) {
            L.w { "[BaseActivity] orient set skipped cls=${activity.javaClass.simpleName}: ${e.message}" }
        }
        return target
    }

    /**
     * Releases a portrait-locked activity on a phone-sized panel ahead of a possible unfold and marks the panel as
     * pending. Returns the orientation it released to, or null when nothing was released.
     */
    fun preReleaseForUnfold(activity: Activity): Int? {
        // Only portrait-locked activities are touched. Anything else returns null and leaves the
        // pending state as it was.
        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return null
        val s = readShortSides(activity, ContextCompat.getDisplayOrDefault(activity))
        // A panel that is already large needs no release.
        val panelDp = if (s.modeDp > 0) s.modeDp else s.boundsDp
        if (panelDp >= LARGE_DISPLAY_MIN_SHORT_SIDE_DP) return null
        L.i {
            "[BaseActivity] orientation pre-release cls=${activity.javaClass.simpleName} " +
                "modeSwDp=${s.modeDp} boundsSwDp=${s.boundsDp} windowSwDp=${s.windowDp}"
        }
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: IllegalStateException) {
            L.w { "[BaseActivity] orient pre-release skipped cls=${activity.javaClass.simpleName}: ${e.message}" }
            return null
        }
        // An unreadable mode gives an empty key. The release still happens, but no hold is
        // recorded, so the next applyTo may lock portrait again.
        if (s.panelKey.isNotEmpty()) {
            pendingUnfoldPanel = s.panelKey
            pendingUnfoldSince = SystemClock.uptimeMillis()
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * The timestamp is left as is. Every check requires the panel to be non-null first.
     */
    fun clearUnfoldPending() {
        pendingUnfoldPanel = null
    }

    /**
     * This ignores which panel is pending and never clears. Only the private overload does both.
     */
    fun isUnfoldPending(): Boolean =
        pendingUnfoldPanel != null &&
            SystemClock.uptimeMillis() - pendingUnfoldSince <= UNFOLD_PENDING_MS

    /** Runs [reapply] once the unfold window has passed, so the orientation is re-evaluated on the settled panel. */
    fun scheduleUnfoldRelock(owner: LifecycleOwner, reapply: () -> Unit) {
        // The job is tied to the owner's lifecycle. If the owner is destroyed first, reapply never
        // runs.
        owner.lifecycleScope.launch {
            delay(UNFOLD_PENDING_MS + UNFOLD_RELOCK_SLACK_MS)
            reapply()
        }
    }

    /**
     * The hold is cleared on the first check after it expires or after the panel changes, so it
     * cannot come back.
     */
    private fun isUnfoldPending(panelKey: String): Boolean {
        val pending = pendingUnfoldPanel ?: return false
        if (pending != panelKey || SystemClock.uptimeMillis() - pendingUnfoldSince > UNFOLD_PENDING_MS) {
            pendingUnfoldPanel = null // stale, or reads a different panel now - stop holding
            return false
        }
        return true
    }

    /**
     * Uses the panel short side when the window reads at least [STALE_WINDOW_MARGIN_DP] larger than it; otherwise the
     * larger of the panel (mode, or bounds when the mode is unknown) and the window short side.
     */
    fun resolveShortSideDp(modeDp: Int, boundsDp: Int, windowDp: Int): Int {
        // Example: mode 411, window 600. The difference is 189, which is at least 32, so 411 is
        // used and the result is portrait.
        if (modeDp > 0 && windowDp - modeDp >= STALE_WINDOW_MARGIN_DP) return modeDp
        // Example: mode 0 (unknown), bounds 411, window 400. The result is 411. With mode 600 and
        // window 580, the result is 600.
        return maxOf(if (modeDp <= 0) boundsDp else modeDp, windowDp)
    }

    /**
     * Returns null when the display id is unknown or its mode cannot be read.
     */
    fun readHostPanel(context: Context, displayId: Int): HostPanel? {
        val display = ContextCompat.getSystemService(context.applicationContext, DisplayManager::class.java)
            ?.getDisplay(displayId) ?: return null
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        return hostPanelOf(display, metrics.density)
    }

    private fun hostPanelOf(display: Display, density: Float): HostPanel? {
        // Reading the mode can throw. That is treated the same as having no mode.
        val mode = runCatching { display.mode }.getOrNull() ?: return null
        if (mode.physicalWidth <= 0 || mode.physicalHeight <= 0) return null
        val rotation = runCatching { display.rotation }.getOrDefault(0)
        return HostPanel(
            "${mode.physicalWidth}x${mode.physicalHeight}",
            mode.physicalWidth,
            mode.physicalHeight,
            density,
            rotation
        )
    }

    fun readShortSides(activity: Activity, hostDisplay: Display): ShortSides {
        // The display is fetched again by id and falls back to the given one when the lookup
        // fails.
        val display = ContextCompat.getSystemService(activity.applicationContext, DisplayManager::class.java)
            ?.getDisplay(hostDisplay.displayId) ?: hostDisplay
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        val panel = hostPanelOf(display, metrics.density)
        return ShortSides(
            modeDp = panel?.shortDp ?: 0,
            boundsDp = dpOf(minOf(metrics.widthPixels, metrics.heightPixels), metrics.density),
            windowDp = activity.resources.configuration.smallestScreenWidthDp,
            panelKey = panel?.key ?: ""
        )
    }

    /**
     * Truncates toward zero, e.g. 1080px at density 2.625 gives 411dp. A non-positive input gives
     * 0, which callers read as "unknown".
     */
    private fun dpOf(px: Int, density: Float): Int =
        if (px > 0 && density > 0f) (px / density).toInt() else 0

    fun targetForDisplayShortSide(shortSideDp: Int): Int =
        if (shortSideDp >= LARGE_DISPLAY_MIN_SHORT_SIDE_DP) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    /** One display panel's physical mode, read back. */
    data class HostPanel(val key: String, val widthPx: Int, val heightPx: Int, val density: Float, val rotation: Int) {
        val shortPx: Int get() = minOf(widthPx, heightPx)
        val longPx: Int get() = maxOf(widthPx, heightPx)

        /** Short side in dp, the value the 600dp rule compares. */
        val shortDp: Int get() = dpOf(shortPx, density)
        val longDp: Int get() = dpOf(longPx, density)
        val widthDp: Int get() = dpOf(widthPx, density)
        val heightDp: Int get() = dpOf(heightPx, density)
    }

    /** All three short-side readings (panel mode, real display bounds, window configuration), kept apart. */
    data class ShortSides(val modeDp: Int, val boundsDp: Int, val windowDp: Int, val panelKey: String) {
        val resolvedDp: Int
            get() = resolveShortSideDp(modeDp, boundsDp, windowDp)
    }
}
