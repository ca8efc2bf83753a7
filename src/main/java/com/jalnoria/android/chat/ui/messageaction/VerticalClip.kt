/*
 * Turns an optional clip view into a vertical band in container Y for overlap tests.
 */
package com.jalnoria.android.chat.ui.messageaction

import android.graphics.Rect
import android.view.View

/**
 * 竖直可见带（相对 container 的 Y），由外层裁切视图决定；无裁切视图时不设上下限。
 */
data class VerticalClip(val top: Int, val bottom: Int) {
    /**
     * Edges are exclusive: a span of 0..10 misses a band starting at 10.
     */
    fun intersects(spanTop: Int, spanBottom: Int): Boolean = spanBottom > top && spanTop < bottom

    companion object {
        val UNBOUNDED = VerticalClip(Int.MIN_VALUE, Int.MAX_VALUE)

        fun of(clipView: View?, container: View): VerticalClip {
            if (clipView == null) return UNBOUNDED
            val box = clipBoxOnScreen(clipView, Rect())
            val cl = IntArray(2)
            container.getLocationOnScreen(cl)
            // Subtracting the container's screen Y makes the bounds container-relative.
            return VerticalClip(box.top - cl[1], box.bottom - cl[1])
        }
    }
}
