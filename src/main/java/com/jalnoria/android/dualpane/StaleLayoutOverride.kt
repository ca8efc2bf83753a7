package com.jalnoria.android.dualpane

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import android.view.Surface
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.OrientationPolicy

/**
 * Process-level record of the host panel for which the home activity re-applies a
 * size override on attach, so it keeps the layout it was launched with.
 *
 * [applyIfActive] re-asserts the size config override while the recorded panel is still
 * the one being attached to. Cleared when the panel no longer matches.
 */
object StaleLayoutOverride {

    data class Record(val panelKey: String)

    @Volatile
    private var record: Record? = null

    val active: Record? get() = record

    fun record(panel: OrientationPolicy.HostPanel) {
        record = Record(panel.key)
    }

    fun clear() {
        record = null
    }

    /** Drops the record unless it belongs to [panelKey]. */
    fun clearIfNotFor(panelKey: String) {
        if (record?.panelKey != panelKey) record = null
    }

    /**
     * Apply the size config override when the panel attached into [newBase] is still
     * the recorded host. Returns the applied panel key, or null when nothing was applied.
     * Any exception while reading the panel or applying the override results in no override.
     */
    fun applyIfActive(
            activity: ContextThemeWrapper,
            newBase: Context,
            readPanel: (Context) -> OrientationPolicy.HostPanel? = ::readAttachPanel
    ): String? {
        // Read the volatile field once so every check below works on the same record.
        val rec = record ?: return null
        return try {
            val panel = readPanel(newBase)
            val currentConfig = activity.baseContext.resources.configuration
            if (panel == null || panel.key != rec.panelKey) {
                // Clears only if no different record was stored after the snapshot.
                if (record == rec) record = null
                L.w { "[IndexActivity] staleLayout override skipped reason=panel" }
                return null
            }
            // The current configuration already fits the panel, so no override is applied and the
            // record is dropped.
            if (!StaleLayoutDecision.exceeds(currentConfig, panel)) {
                if (record == rec) record = null
                L.w { "[IndexActivity] staleLayout override skipped reason=fits" }
                return null
            }
            val overrideConfig = sizeOverride(
                panel.widthPx, panel.heightPx, panel.rotation, currentConfig.densityDpi
            )
            // The platform throws once resources were read or an override was already set; the
            // catch below turns that into no override.
            activity.applyOverrideConfiguration(overrideConfig)
            L.w {
                "[IndexActivity] staleLayout override panel=${rec.panelKey} " +
                    "cfgDp=${overrideConfig.screenWidthDp}x${overrideConfig.screenHeightDp}"
            }
            // The record is kept after success so later attaches apply it again.
            rec.panelKey
        } catch (e: Exception) {
            L.w { "[IndexActivity] staleLayout override skipped reason=${e.javaClass.simpleName}" }
            null
        }
    }

    /** Baseline density (dpi) at which one dp equals one px. */
    private const val BASELINE_DPI = 160f

    /**
     * Builds a configuration carrying the panel's size in dp at [densityDpi], with width and
     * height swapped for 90/270 degree rotations.
     */
    fun sizeOverride(
            widthPx: Int,
            heightPx: Int,
            rotation: Int,
            densityDpi: Int
    ): Configuration {
        // Example: 480 dpi gives 3, so 1080x2400 px at ROTATION_0 becomes 360x800 dp portrait, and
        // at ROTATION_90 becomes 800x360 dp landscape.
        val dpPerPx = densityDpi / BASELINE_DPI
        val swapped = rotation == Surface.ROTATION_90 ||
            rotation == Surface.ROTATION_270
        // Fractional dp are truncated toward zero.
        val widthDp = ((if (swapped) heightPx else widthPx) / dpPerPx).toInt()
        val heightDp = ((if (swapped) widthPx else heightPx) / dpPerPx).toInt()
        return Configuration().apply {
            screenWidthDp = widthDp
            screenHeightDp = heightDp
            smallestScreenWidthDp = minOf(widthDp, heightDp)
            // Equal width and height count as portrait.
            orientation = if (widthDp > heightDp) {
                Configuration.ORIENTATION_LANDSCAPE
            } else {
                Configuration.ORIENTATION_PORTRAIT
            }
        }
    }

    private fun readAttachPanel(newBase: Context): OrientationPolicy.HostPanel? =
        OrientationPolicy.readHostPanel(
            newBase,
            ContextCompat.getDisplayOrDefault(newBase).displayId
        )

    internal fun resetForTest() {
        record = null
    }
}
