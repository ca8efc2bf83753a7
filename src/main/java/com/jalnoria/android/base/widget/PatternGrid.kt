/*
 * Holds the centres of a square grid of dots, numbered row by row, and answers geometric hit tests
 * on them. Callers fill centerX and centerY before any lookup. dotAt and nearestDotAt find a dot
 * around a point, and distanceToSegment and projectionOnSegment relate a dot to a line segment.
 * The companion holds pure helpers for edge points and point-to-segment distance.
 */
package com.jalnoria.android.base.widget

import kotlin.Pair
import kotlin.math.hypot

internal class PatternGrid(val dotCount: Int) {
    /**
     * Ids run 0 until size; with dotCount 3 there are 9 dots, and id 5 is row 1, column 2.
     */
    val size = dotCount * dotCount
    val centerX = FloatArray(size)
    val centerY = FloatArray(size)

    fun row(id: Int): Int = id / dotCount
    fun column(id: Int): Int = id % dotCount

    fun dotAt(x: Float, y: Float, radius: Float): Int {
        for (id in 0 until size) {
            // Returns the first dot in id order within radius, even if a later dot is closer; a
            // point exactly on the boundary counts as a hit.
            if (hypot((x - centerX[id]).toDouble(), (y - centerY[id]).toDouble()).toFloat() <= radius) return id
        }
        return -1
    }

    /**
     * Returns the closest dot within [radius] of the point, or -1 if there is none.
     */
    fun nearestDotAt(x: Float, y: Float, radius: Float): Int {
        var best = -1
        var bestD = radius
        for (id in 0 until size) {
            val d = hypot((x - centerX[id]).toDouble(), (y - centerY[id]).toDouble()).toFloat()
            // Because the comparison uses <= against a shrinking bestD, a dot at exactly radius
            // still matches and on a tie the higher id wins.
            if (d <= bestD) {
                bestD = d
                best = id
            }
        }
        return best
    }

    fun distanceToSegment(id: Int, x1: Float, y1: Float, x2: Float, y2: Float): Float =
        segmentDistance(centerX[id], centerY[id], x1, y1, x2, y2)

    fun projectionOnSegment(id: Int, x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x2 - x1
        val dy = y2 - y1
        val len2 = dx * dx + dy * dy
        // A zero-length segment has no direction, so the projection falls back to its start.
        if (len2 == 0f) return 0f
        // Fraction along the segment, clamped: from (0,0) to (10,0), a dot at (4,3) gives 0.4, and
        // one at (15,0) gives 1.
        return (((centerX[id] - x1) * dx + (centerY[id] - y1) * dy) / len2).coerceIn(0f, 1f)
    }

    companion object {
        fun edgePoint(centerX: Float, centerY: Float, targetX: Float, targetY: Float, radius: Float): Pair<Float, Float> {
            val dx = targetX - centerX
            val dy = targetY - centerY
            val dist = hypot(dx.toDouble(), dy.toDouble()).toFloat()
            // A target at the centre gives no direction, so the centre itself is returned.
            if (dist == 0f) return centerX to centerY
            // Point on the circle of the given radius toward the target: centre (0,0), target
            // (3,4), radius 10 gives (6,8).
            return centerX + dx / dist * radius to centerY + dy / dist * radius
        }

        fun segmentDistance(px: Float, py: Float, x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = x2 - x1
            val dy = y2 - y1
            val len2 = dx * dx + dy * dy
            if (len2 == 0f) return hypot((px - x1).toDouble(), (py - y1).toDouble()).toFloat()
            // Clamping t makes the distance run to the nearer end when the foot falls outside the
            // segment; for (0,0)-(10,0) and point (13,4), t is 1 and the result is 5.
            val t = (((px - x1) * dx + (py - y1) * dy) / len2).coerceIn(0f, 1f)
            return hypot((px - (x1 + t * dx)).toDouble(), (py - (y1 + t * dy)).toDouble()).toFloat()
        }
    }
}
