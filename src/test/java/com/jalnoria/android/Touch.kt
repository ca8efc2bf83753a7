package com.jalnoria.android

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/*
 * Touches as a finger gives them: events at the place where a view shows on its laid-out window, sent through the
 * window's root view, so whatever lies on top at that place takes them (not the view's own listener called directly).
 */

/** The centre of this view on its window; fails when the view is not shown or has no size to touch. */
fun View.centreOnWindow(): Pair<Float, Float> {
    check(isShown && width > 0 && height > 0) { "$this is not shown with a size (${width}x$height)" }
    val at = IntArray(2).also { getLocationInWindow(it) }
    return at[0] + width / 2f to at[1] + height / 2f
}

private fun View.send(action: Int, down: Long, time: Long, x: Float, y: Float) {
    val event = MotionEvent.obtain(down, time, action, x, y, 0)
    rootView.dispatchTouchEvent(event)
    event.recycle()
}

private fun runFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A tap at this view's place on its window. */
fun View.touch() {
    val (x, y) = centreOnWindow()
    val root = rootView
    val t = SystemClock.uptimeMillis()
    send(MotionEvent.ACTION_DOWN, t, t, x, y)
    root.send(MotionEvent.ACTION_UP, t, t + 50, x, y)
    runFor(100)
}

/** A press held past the long-press time at this view's place on its window. */
fun View.longTouch() {
    val (x, y) = centreOnWindow()
    val root = rootView
    val t = SystemClock.uptimeMillis()
    send(MotionEvent.ACTION_DOWN, t, t, x, y)
    runFor(ViewConfiguration.getLongPressTimeout() + 100L)
    root.send(MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), x, y)
    runFor(100)
}

/** A finger put down at this view's centre and drawn [dx] across (right when positive) in small steps, then lifted. */
fun View.swipeBy(dx: Float, steps: Int = 10) {
    val (x, y) = centreOnWindow()
    val root = rootView
    val t = SystemClock.uptimeMillis()
    send(MotionEvent.ACTION_DOWN, t, t, x, y)
    for (i in 1..steps) root.send(MotionEvent.ACTION_MOVE, t, t + i * 16L, x + dx * i / steps, y)
    root.send(MotionEvent.ACTION_UP, t, t + (steps + 1) * 16L, x + dx, y)
    runFor(500)
}
