package com.jalnoria.android.call.layout

/**
 * A layout snapshot: the per-participant [Tile]s plus the optional grid, dock, PiP area and
 * controls rects.
 */
data class LayoutPlan(
    val windowClass: WindowClass,
    val orientation: Orientation,
    val requestOrientation: RequestOrientation,
    val mode: LayoutMode,
    val posture: Posture,
    val tiles: List<Tile>,
    val grid: GridInfo?,
    val dock: Rect?,
    val pipArea: Rect?,
    val controls: Rect? = null,
)
