package com.jalnoria.android

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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

/**
 * A press held past the long-press time on the real clock as well as the main looper's: Compose's pointer input times
 * a long press with a coroutine delay, which waits in real time while the main looper runs what it resumes.
 */
fun View.longTouchHeld() {
    val (x, y) = centreOnWindow()
    val root = rootView
    val t = SystemClock.uptimeMillis()
    send(MotionEvent.ACTION_DOWN, t, t, x, y)
    val until = System.currentTimeMillis() + ViewConfiguration.getLongPressTimeout() + 300L
    while (System.currentTimeMillis() < until) { runFor(20); Thread.sleep(20) }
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

/**
 * A tap at the centre of the topmost Compose node that [match] picks among the windows open now (sheets and dialogs
 * first), placed on its window with a size and its centre inside the window; sent through that window's root view.
 * Until one is placed (a page or sheet opened by a touch before shows on a later frame) the main looper runs, its clock
 * 50 ms a round; fails after 10 s naming [what].
 */
fun touchNode(what: String = "the node asked for", match: (SemanticsNode) -> Boolean) {
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    fun placed() = windowRoots().reversed().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
        .onEach { it.measureAndLayoutForTest() } // the layout pass a frame runs first (nothing draws here)
        .flatMap { r -> all(r.semanticsOwner.unmergedRootSemanticsNode).map { r.view to it } }
        .firstOrNull { (v, n) -> match(n) && n.boundsInWindow.let { it.width > 0f && it.height > 0f && it.left >= 0f && it.top >= 0f && it.center.x < v.rootView.width && it.center.y < v.rootView.height } }
    val deadline = System.currentTimeMillis() + 10_000
    var found = placed()
    while (found == null) {
        check(System.currentTimeMillis() < deadline) { "no placed node to touch: $what" }
        runFor(50)
        Thread.sleep(20)
        found = placed()
    }
    val (owner, node) = found
    val at = node.boundsInWindow.center
    val t = SystemClock.uptimeMillis()
    owner.send(MotionEvent.ACTION_DOWN, t, t, at.x, at.y)
    owner.send(MotionEvent.ACTION_UP, t, t + 50, at.x, at.y)
    runFor(100)
}

/** A touch on the node showing [label] as its text, or tagged [label], inside a control that takes clicks (itself or one around it). */
fun touchText(label: String) = touchNode("'$label' in a control") { n ->
    fun inControl(n: SemanticsNode?): Boolean = n != null && (SemanticsActions.OnClick in n.config || inControl(n.parent))
    (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true || n.config.getOrNull(SemanticsProperties.TestTag) == label) && inControl(n)
}
