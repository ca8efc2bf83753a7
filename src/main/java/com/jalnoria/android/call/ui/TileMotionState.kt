package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.IntRect

/** Holds the tile-move [TileMotion] so callers outside the layout can glide
 * tiles and read their current eased rects. */
class TileMotionState(internal val motion: TileMotion) {
    /** Glide the (keyed) tile from [rect] to its resting target. */
    fun releaseAt(id: String, rect: IntRect) = motion.releaseAt(id, rect)

    /** The tile's current eased rect (null if unseen). */
    fun currentRect(id: String): IntRect? = motion.currentRect(id)
}
