/*
 * Resizes a sibling list pane by touch. A down records the finger's screen X and the pane's
 * current width. Each move sets the width to that start plus the drag distance, clamped to the
 * allowed range. Up or cancel hands touch interception back to the parent.
 */
package com.jalnoria.android.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.jalnoria.android.R

/**
 * The dual-pane divider: dragging it sideways resizes the list pane beside it, kept between a
 * quarter and a half of the parent's width.
 */
class DraggableDividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var downX = 0f
    private var startWidth = 0

    /**
     * The pane is looked up among the parent's descendants on each event. The result is null when
     * the parent is not a ViewGroup or holds no view with that id.
     */
    private fun listPane(): View? = (parent as? ViewGroup)?.findViewById(R.id.list_pane)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a pane the whole gesture is declined.
        val pane = listPane() ?: return false
        val parentWidth = (parent as View).width
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                startWidth = pane.width
                // Keeps the parent from intercepting the drag until up or cancel.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Raw screen X keeps the delta steady while relayout shifts the divider. Example:
                // parent 1000, start 300, drag +300 gives 600, clamped to 500.
                val width = (startWidth + (event.rawX - downX)).toInt()
                    .coerceIn(parentWidth / 4, parentWidth / 2)
                // Skips a relayout while the width is pinned at a limit or unchanged.
                if (width != pane.layoutParams.width) {
                    pane.layoutParams = pane.layoutParams.apply { this.width = width }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return true
    }
}
