/*
 * Turns a touch gesture into an ordered list of dot ids on a PatternGrid. down starts a fresh
 * gesture and may select a dot within startRadius. Until one is picked, move can start the pattern
 * on a dot within startRadius or one the short slide passed near. After that, move adds dots
 * within hitRadius. selected returns the live sequence, which reset clears.
 */
package com.jalnoria.android.base.widget

import kotlin.math.hypot

internal class LegacyPatternTracker(
    private val grid: PatternGrid,
    private val hitRadius: Float,
    private val startRadius: Float,
    private val startSlideMaxDistance: Float
) {
    /**
     * Dot ids in the order they were selected; select keeps each id at most once, so revisiting a
     * dot adds nothing.
     */
    private val sequence = ArrayList<Int>()
    private var downX = 0f
    private var downY = 0f
    private var started = false

    val selected: List<Int> get() = sequence

    fun reset() {
        sequence.clear()
        started = false
    }

    fun down(x: Float, y: Float) {
        reset()
        downX = x
        downY = y
        grid.dotAt(x, y, startRadius).takeIf { it >= 0 }?.let { started = true; select(it) }
    }

    fun move(x: Float, y: Float) {
        if (!started) {
            // Before the pattern starts, the looser startRadius applies, and a slide that skipped
            // over a dot's circle can still pick it through the down-to-current segment.
            val dot = grid.dotAt(x, y, startRadius).takeIf { it >= 0 } ?: findDotNearStartPath(x, y)
            if (dot >= 0) {
                started = true
                select(dot)
            }
        } else {
            grid.dotAt(x, y, hitRadius).takeIf { it >= 0 }?.let(::select)
        }
    }

    private fun select(dot: Int) {
        if (!sequence.contains(dot)) sequence.add(dot)
    }

    private fun findDotNearStartPath(x: Float, y: Float): Int {
        // Only a short slide from the down point can start the pattern, on a dot near the
        // down point that the slide passes close to.
        if (hypot((x - downX).toDouble(), (y - downY).toDouble()).toFloat() > startSlideMaxDistance) {
            return -1
        }

        for (id in 0 until grid.size) {
            if (hypot((grid.centerX[id] - downX).toDouble(), (grid.centerY[id] - downY).toDouble())
                    .toFloat() > startRadius
            ) continue
            // Accepts a dot whose centre lies within half of startRadius of the slide segment; the
            // first such id in index order wins, not the closest.
            if (grid.distanceToSegment(id, downX, downY, x, y) <= startRadius / 2f) return id
        }
        return -1
    }
}
