package com.jalnoria.android.call.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.lerp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Eased per-tile placement. Instead of snapping to a newly computed rect, each
 * tile lerps from where it was to where it's going. Tiles are keyed by a stable
 * id, so a new target just retargets a tile still in flight (and a released
 * tile eases from its drag position to its slot). The returned rect always
 * ends at the last requested target.
 *
 * [observe] is a plain Compose-state read of a version counter that is bumped
 * when a released tile starts gliding. Each tile animates on its own coroutine,
 * independent of the others.
 */
class TileMotion(private val scope: CoroutineScope) {
    private class Tile(var target: IntRect) {
        var from: IntRect = target
        var progress: Animatable<Float, AnimationVector1D>? = null
        var job: Job? = null
        fun current(): IntRect {
            val p = progress
            return if (p == null) target
            else lerp(from, target, p.value)
        }
    }

    private val tiles = HashMap<Any, Tile>()

    fun observe(): Int = version      // read inside layout to queue a pass when the version changes

    /**
     * The rect a tile should occupy for [target], gliding from its current
     * position when it moved. On first sight the tile takes [target] directly.
     * Pass [eased] = false to apply a new [target] raw (cancelling any in-flight glide); a glide
     * started by [releaseAt] toward an unchanged target runs on.
     */
    fun rectOf(id: Any, target: IntRect, eased: Boolean): IntRect {
        val tile = tiles[id]
        if (tile == null) {
            tiles[id] = Tile(target)
            return target
        }
        if (tile.target != target) {
            // Retarget from wherever the tile currently is.
            val cur = tile.current()
            tile.job?.cancel()
            tile.target = target
            // A retarget to where the tile already sits snaps instead of animating.
            if (eased && cur != target) ease(tile, cur)
            else {
                tile.progress = null
                tile.job = null
            }
        }
        return tile.current()
    }

    /**
     * The tile's current eased rect without reading the version state.
     * Null when the tile was never seen.
     */
    fun currentRect(id: Any): IntRect? = tiles[id]?.current()

    /** Glide a dropped (released / dismissed) tile from [rect] to its resting target. */
    fun releaseAt(id: Any, rect: IntRect) {
        val tile = tiles[id] ?: return
        tile.job?.cancel()
        ease(tile, rect)
        // releaseAt leaves the target unchanged, so this bump is what makes the layout call rectOf
        // again and pick up the glide.
        version++    // re-enter the layout pass for the glide
    }

    private fun ease(tile: Tile, fromRect: IntRect) {
        // A fresh animatable per glide, so other tiles' glides are untouched.
        val anim = Animatable(0f)
        tile.from = fromRect
        tile.progress = anim
        // UNDISPATCHED runs the launch at once up to its first suspension, so the animation is
        // started before ease returns.
        tile.job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            anim.animateTo(1f, tween(TILE_MOVE_ANIM_MS, easing = TileMoveEasing))
        }
    }

    /** Drop tiles that no longer exist. */
    fun retain(ids: Set<Any>) {
        val gone = tiles.keys - ids
        // Cancelling the removed tile's job stops a glide that would otherwise keep running for a
        // tile no longer shown.
        for (id in gone) tiles.remove(id)?.job?.cancel()
    }

    private var version by mutableIntStateOf(0)
}
