package com.jalnoria.android.call.layout

/** Rects placed below the fold. */
internal class PlacedBelowFold(
    val controls: Rect,
    val dock: Rect,
    val pipArea: Rect?,
    val place: Rect?,
    val pip: Rect?,
)
