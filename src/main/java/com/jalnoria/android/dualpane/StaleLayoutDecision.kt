package com.jalnoria.android.dualpane

import android.content.res.Configuration
import com.jalnoria.android.base.utils.OrientationPolicy

/**
 * Decision logic for whether a dual-pane layout is stale for the current configuration: the
 * configuration's geometry exceeds the resolved panel's geometry by a margin on either axis, and
 * the panel's dp size is below the dual-pane minimum.
 */
object StaleLayoutDecision {

    /** Minimum panel size, in dp, for the dual-pane layout. */
    const val DUAL_PANE_MIN_WIDTH_DP: Int = 673
    /**
     * decide checks the panel's long dp side against the width minimum and its short side against
     * this one, so orientation does not matter.
     */
    const val DUAL_PANE_MIN_HEIGHT_DP: Int = 480

    /** dp→px geometry of a configuration (screenWidthDp / screenHeightDp / smallestScreenWidthDp × density). */
    data class ConfigPx(val widthPx: Int, val heightPx: Int, val swPx: Int) {
        val longPx: Int get() = maxOf(widthPx, heightPx)

        companion object {
            /** Converts the configuration's dp sizes to px using its `densityDpi` over [BASELINE_DPI]. */
            fun of(configuration: Configuration): ConfigPx {
                // BASELINE_DPI is a Float, so this is float division. For example, densityDpi 420
                // gives 2.625, and 411dp becomes 1078px after toInt truncation.
                val factor = configuration.densityDpi / BASELINE_DPI
                return ConfigPx(
                    widthPx = (configuration.screenWidthDp * factor).toInt(),
                    heightPx = (configuration.screenHeightDp * factor).toInt(),
                    swPx = (configuration.smallestScreenWidthDp * factor).toInt(),
                )
            }
        }
    }

    /** Density of the dp baseline. */
    private const val BASELINE_DPI = 160f

    /** Stale only for a dual-pane tree whose panel is exceeded and is below the dual-pane minimum in dp. */
    fun decide(
        treeIsDualPane: Boolean,
        cfgSwPx: Int,
        cfgLongPx: Int,
        panelShortPx: Int,
        panelLongPx: Int,
        panelShortDp: Int,
        panelLongDp: Int,
        marginPx: Int,
    ): Boolean {
        // All three must hold. A panel is stale when it is below the minimum on either axis.
        return treeIsDualPane &&
            exceedsPanel(cfgSwPx, cfgLongPx, panelShortPx, panelLongPx, marginPx) &&
            (panelLongDp < DUAL_PANE_MIN_WIDTH_DP || panelShortDp < DUAL_PANE_MIN_HEIGHT_DP)
    }

    /** Staleness from the live [configuration] and the resolved [panel]. */
    fun isStale(
        treeIsDualPane: Boolean,
        configuration: Configuration,
        panel: OrientationPolicy.HostPanel,
    ): Boolean {
        val cfg = ConfigPx.of(configuration)
        return decide(
            treeIsDualPane = treeIsDualPane,
            cfgSwPx = cfg.swPx,
            cfgLongPx = cfg.longPx,
            panelShortPx = panel.shortPx,
            panelLongPx = panel.longPx,
            panelShortDp = panel.shortDp,
            panelLongDp = panel.longDp,
            marginPx = marginPx(panel),
        )
    }

    /** Whether [configuration]'s geometry exceeds the [panel]'s by the margin. */
    fun exceeds(configuration: Configuration, panel: OrientationPolicy.HostPanel): Boolean {
        val cfg = ConfigPx.of(configuration)
        return exceedsPanel(cfg.swPx, cfg.longPx, panel.shortPx, panel.longPx, marginPx(panel))
    }

    /** 32dp margin in px at the panel's density. */
    fun marginPx(panel: OrientationPolicy.HostPanel): Int = (32f * panel.density).toInt()

    /**
     * Smallest width is compared with the panel's short side, and the longer screen side with its
     * long side. At density 2.625 the margin is 84px.
     */
    fun exceedsPanel(
        cfgSwPx: Int,
        cfgLongPx: Int,
        panelShortPx: Int,
        panelLongPx: Int,
        marginPx: Int,
    ): Boolean {
        // An unresolved panel with a non-positive size is never treated as exceeded.
        if (panelShortPx <= 0 || panelLongPx <= 0) return false
        // Exceeded when either axis of the configuration is larger than the panel by at least the margin.
        return cfgSwPx - panelShortPx >= marginPx || cfgLongPx - panelLongPx >= marginPx
    }
}
