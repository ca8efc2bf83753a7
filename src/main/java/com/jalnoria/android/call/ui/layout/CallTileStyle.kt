package com.jalnoria.android.call.ui.layout

import androidx.compose.ui.unit.DpSize
import com.jalnoria.android.call.layout.ContentMode
import com.jalnoria.android.call.layout.TileRole

/**
 * Per-tile style.
 *
 * @param role      Logical role of this tile.
 * @param contentMode How the video content should be scaled inside the tile.
 * @param size      Resolved Dp size from the layout.
 * @param hidden    When true the tile is hidden.
 * @param pipFocus  Whether this tile holds the Picture-in-Picture focus.
 */
data class CallTileStyle(
    val role: TileRole,
    val contentMode: ContentMode?,
    val size: DpSize,
    val hidden: Boolean = false,
    val pipFocus: Boolean = false,
    /** True for the ambient main stage of the immersive layout. */
    val ambient: Boolean = false,
    /** Which ambient slot this tile occupies, or null when not ambient. */
    val ambientSlot: AmbientSlot? = null,
)
