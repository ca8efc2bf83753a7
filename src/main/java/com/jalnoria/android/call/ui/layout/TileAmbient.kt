package com.jalnoria.android.call.ui.layout

import com.jalnoria.android.call.ui.video.EdgeColors

/**
 * Ambient paints for a tile:
 * - [cardPaint]: the tile's card paint.
 * - [onEdgeColors]: reports the tile's edge colors up to the host; may be null.
 */
class TileAmbient(
    val onEdgeColors: ((EdgeColors) -> Unit)?,
    val cardPaint: AmbientPaint,
)
