/*
 * Lays out a 1000-pixel row holding a 300-pixel list pane and a 10-pixel divider. It then feeds
 * the divider touch events directly and reads the width written to the list pane's layout params.
 */
package com.jalnoria.android.views

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import com.jalnoria.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Dragging the dual-pane divider resizes the list pane, kept between a quarter and a half of the parent. */
@RunWith(RobolectricTestRunner::class)
class DraggableDividerViewTest {
    @Test
    fun dragResizesListPaneWithinBounds() {
        val context = RuntimeEnvironment.getApplication()
        val parent = LinearLayout(context)
        val list = View(context).apply { id = R.id.list_pane }
        val divider = DraggableDividerView(context)
        parent.addView(list, LinearLayout.LayoutParams(300, 100))
        parent.addView(divider, LinearLayout.LayoutParams(10, 100))
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        // Measuring and laying out first gives the parent its 1000-pixel width, from which the 250
        // and 500 limits come.
        parent.layout(0, 0, 1000, 100)

        fun touch(action: Int, x: Float) {
            val t = SystemClock.uptimeMillis()
            divider.onTouchEvent(MotionEvent.obtain(t, t, action, x, 5f, 0))
        }
        touch(MotionEvent.ACTION_DOWN, 305f)
        touch(MotionEvent.ACTION_MOVE, 405f)
        assertEquals(400, list.layoutParams.width)
        // Moving to 905 asks for far more than half, so the width stops at 500; moving to 5 asks
        // for less than a quarter, so it stops at 250.
        touch(MotionEvent.ACTION_MOVE, 905f)
        assertEquals(500, list.layoutParams.width)
        touch(MotionEvent.ACTION_MOVE, 5f)
        assertEquals(250, list.layoutParams.width)
        touch(MotionEvent.ACTION_UP, 5f)
    }
}
