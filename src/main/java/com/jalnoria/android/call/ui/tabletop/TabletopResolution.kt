package com.jalnoria.android.call.ui.tabletop

/**
 * The resolver's verdict on an incoming state.
 */
sealed interface TabletopResolution {
    /** Tabletop is active with this [geometry]. */
    data class Accepted(val geometry: TabletopGeometry) : TabletopResolution

    /**
     * The device is not in tabletop. [widthPx] / [heightPx] are the viewport size.
     */
    data class Flat(val widthPx: Int, val heightPx: Int) : TabletopResolution

    /**
     * No hinge reported.
     */
    data object NoFold : TabletopResolution
}
