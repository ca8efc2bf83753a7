package com.jalnoria.android.call.ui.layout

import com.jalnoria.android.call.layout.Rect

data class PagerBar(
    val x: Double,        // bar x position
    val top: Double,      // top y of the first segment
    val spacing: Double,  // segment pitch
    val segment: Double,  // visible segment length
    val pages: Int,
) {
    /**
     * Example: top 0, spacing 10, segment 6 puts segment 1 at 10..16, center 13, and its tap slot
     * at 8..18.
     */
    fun segmentTop(index: Int): Double = top + index * spacing
    fun segmentCenterY(index: Int): Double = segmentTop(index) + segment / 2
    /** Tap rect: 14 wide around the bar, y spans the whole slot. */
    fun tapRect(index: Int): Rect =
        Rect(x + 1.5 - 7, segmentTop(index) - (spacing - segment) / 2, 14.0, spacing)
}
