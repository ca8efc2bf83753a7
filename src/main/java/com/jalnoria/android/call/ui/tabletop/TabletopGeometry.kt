package com.jalnoria.android.call.ui.tabletop

import com.jalnoria.android.call.layout.Rect
import kotlin.math.roundToInt

/** Tabletop geometry in px, with derived dp views. */
data class TabletopGeometry(
    val bandTopPx: Int,
    val bandBottomPx: Int,
    val widthPx: Int,
    val heightPx: Int,
    val density: Float,
    val horizontal: Boolean = true,
    /** Call-console rect in dp, if known. */
    val controls: Rect? = null,
) {
    /**
     * For example, 1200px at density 3.0 is 400dp.
     */
    val bandTopDp: Float get() = bandTopPx / density
    val bandBottomDp: Float get() = bandBottomPx / density
    val widthDp: Float get() = widthPx / density
    val heightDp: Float get() = heightPx / density

    /** Top of the dock: below the band plus an 8dp gap. */
    val dockTopDp: Float get() = bandBottomDp + 8f

    /**
     * For example, heightDp 800 and bandBottomDp 400 give dockTopDp 408 and a height of 392. It
     * turns negative once dockTopDp passes heightDp.
     */
    val dockHeightDp: Float get() = heightDp - dockTopDp

    /** Pixel height of the dock below the band. */
    val dockHeightPx: Int get() = heightPx - (dockTopDp * density).roundToInt()

    /** The known console rect, or a 368x232dp rect centered at the bottom. */
    fun consoleDp(bottomInsetDp: Float = 0f): Rect =
        controls ?: Rect(
            x = ((widthDp - 368f) / 2f).coerceAtLeast(0f).toDouble(),
            y = (heightDp - bottomInsetDp - 232f).toDouble(),
            w = minOf(widthDp, 368f).toDouble(),
            h = 232.0,
        )

}
