/*
 * Feeds raw touch events to PatternLockView laid out at 300×300 px and checks the dot indices
 * onPatternComplete reports. The view must be measured and laid out first, since its cells come
 * from its size.
 */
package com.jalnoria.android.base.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PatternLockViewTest {

    @Test
    fun aDrawnPatternReportsTheDotsInOrder() {
        val view = PatternLockView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        var drawn: List<Int>? = null
        view.onPatternComplete = { drawn = it }

        // Cells are 100 px: dot centres at 50, 150, 250. Top row left to right, then down.
        val path = listOf(50f to 50f, 100f to 50f, 150f to 50f, 250f to 50f, 250f to 150f, 150f to 150f)
        val t = SystemClock.uptimeMillis()
        path.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // Every event shares down time t, with event time stepping 1 ms. The first is a DOWN
            // and the rest are MOVEs.
            view.onTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0))
        }
        // Passing a dot again keeps its first place.
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150f, 50f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 150f, 50f, 0))

        // Dots are numbered row by row from 0. (250,150) is row 1, column 2, so 3+2 = 5, and
        // (150,150) is 4. The point at x = 100 adds nothing, and the later pass over dot 1 is not
        // repeated.
        assertEquals(listOf(0, 1, 2, 5, 4), drawn)
    }
}
