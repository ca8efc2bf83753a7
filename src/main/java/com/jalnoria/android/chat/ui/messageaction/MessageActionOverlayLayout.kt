package com.jalnoria.android.chat.ui.messageaction

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.hypot

/** Z elevation (px) for the menu layer. */
internal const val MENU_TRANSLATION_Z_PX = 11f

/**
 * Root overlay view that owns each touch gesture from ACTION_DOWN onward and
 * routes the whole gesture to the menu, a direct child, or the message list.
 *
 * - The menu is routed by [menuBounds], not View hit-testing.
 * - Events in the list are forwarded to the RecyclerView reached by that same
 *   DOWN, translated into the list's coordinates.
 * - ACTION_UP dismisses only when the gesture stayed a tap and the list did
 *   not scroll.
 * - ACTION_CANCEL ends the gesture without dismissing.
 */
internal class MessageActionOverlayLayout(
    context: Context,
    private val menuView: View,
    private val onDismissRequest: () -> Unit,
) : FrameLayout(context) {

    /** Message list to track while the menu is visible. */
    var recyclerView: RecyclerView? = null

    /** Menu footprint in this view's coordinates. */
    var menuBounds: Rect? = null

    /** Called when a gesture ends (UP or CANCEL). */
    var onGestureEnd: (() -> Unit)? = null

    private var forwardToList = false
    private var movedBeyondSlop = false
    private var listScrolled = false
    /**
     * Starts true so any sequence already in progress when the overlay appears is swallowed until
     * the next ACTION_DOWN.
     */
    private var waitingForNewTouchSequence = true
    private var route = Route.DISMISS_ON_UP
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downPointerId = MotionEvent.INVALID_POINTER_ID
    private var downX = 0f
    private var downY = 0f

    // Reused buffers to avoid allocating during touch handling.
    private val tmpRect = Rect()
    private val tmpLocation = IntArray(2)

    /** True from ACTION_DOWN until the gesture ends or the view is detached. */
    var isGestureActive = false
        private set

    /** Translation from this view's coordinates to the tracked list's coordinates. */
    private var listOffsetX = 0f
    private var listOffsetY = 0f

    /** Marks the gesture as a list scroll so ACTION_UP does not dismiss. */
    private val gestureScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Zero-delta callbacks do not mean the user scrolled.
            if (dx == 0 && dy == 0) return
            listScrolled = true
        }
    }

    init {
        // Keep all pointers of a gesture in one route.
        isMotionEventSplittingEnabled = false
        addView(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Raises the menu above children added after it, which would otherwise draw on top.
        menuView.translationZ = MENU_TRANSLATION_Z_PX
    }

    /** Whether the menu is shown and takes DOWN events inside [menuBounds]. */
    val isMenuVisible: Boolean
        get() = menuView.visibility == View.VISIBLE

    /** Shows or hides the menu; an invisible menu is skipped when routing DOWN. */
    fun setMenuVisible(visible: Boolean) {
        menuView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** Makes every child invisible. */
    fun hideAllChildren() {
        for (childIndex in 0 until childCount) {
            getChildAt(childIndex).visibility = View.INVISIBLE
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Ignore the rest of a sequence that began before this overlay saw a DOWN.
        if (waitingForNewTouchSequence) {
            // Consumed but not routed, so no child, menu or list sees half a gesture.
            if (ev.actionMasked != MotionEvent.ACTION_DOWN) return true
            waitingForNewTouchSequence = false
        }
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            isGestureActive = true
            route = routeAndDeliverDown(ev)
            // Return true so MOVE/UP/CANCEL keep arriving here.
            return true
        }

        when (route) {
            Route.MENU -> menuView.dispatchTouchEvent(ev)
            Route.CHILD -> super.dispatchTouchEvent(ev)
            Route.LIST -> deliverToList(ev)
            Route.DISMISS_ON_UP -> {
                // Nothing took the DOWN: a plain tap anywhere dismisses, and moves are ignored.
                if (ev.actionMasked == MotionEvent.ACTION_UP) onDismissRequest()
            }
        }

        // Runs after routing so the UP or CANCEL is delivered before the gesture state is cleared.
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            endGesture()
        }
        return true
    }

    override fun onDetachedFromWindow() {
        recyclerView?.removeOnScrollListener(gestureScrollListener)
        isGestureActive = false
        super.onDetachedFromWindow()
    }

    /** Picks the route for a DOWN and delivers the DOWN there. */
    private fun routeAndDeliverDown(ev: MotionEvent): Route {
        val bounds = menuBounds
        if (isMenuVisible && bounds != null && bounds.contains(ev.x.toInt(), ev.y.toInt())) {
            menuView.dispatchTouchEvent(ev)
            return Route.MENU
        }

        // The menu was already handled above, so this only reaches the other children.
        if (super.dispatchTouchEvent(ev)) {
            // A child consumed DOWN; stop any list fling.
            recyclerView?.stopScroll()
            return Route.CHILD
        }

        val rv = recyclerView ?: return Route.DISMISS_ON_UP
        beginListGesture(rv, ev)
        return Route.LIST
    }

    private fun beginListGesture(rv: RecyclerView, ev: MotionEvent) {
        // A DOWN carries one pointer, always at index 0.
        downPointerId = ev.getPointerId(0)
        downX = ev.x
        downY = ev.y
        movedBeyondSlop = false
        // The route stays LIST even when not forwarding, so a still tap outside the list still
        // dismisses on UP.
        forwardToList = rv.isAttachedToWindow && isInsideList(rv, ev)
        // A DOWN that lands on a moving list only stops the fling, so it must not count as a
        // dismissing tap.
        listScrolled = forwardToList && rv.scrollState != RecyclerView.SCROLL_STATE_IDLE
        if (!forwardToList) return
        // Offset is the overlay's window position minus the list's; e.g. overlay at y 100 and list
        // at y 250 give -150, so overlay y 300 becomes list y 150.
        getLocationInWindow(tmpLocation)
        listOffsetX = tmpLocation[0].toFloat()
        listOffsetY = tmpLocation[1].toFloat()
        rv.getLocationInWindow(tmpLocation)
        listOffsetX -= tmpLocation[0]
        listOffsetY -= tmpLocation[1].toFloat()
        // Removed first so the listener is never registered twice across gestures.
        rv.removeOnScrollListener(gestureScrollListener)
        rv.addOnScrollListener(gestureScrollListener)
        forward(rv, ev, isDown = true)
    }

    private fun isInsideList(rv: RecyclerView, ev: MotionEvent): Boolean {
        // Both the list's rect and the event are compared in window terms; a fully hidden list
        // never takes the gesture.
        if (!rv.getGlobalVisibleRect(tmpRect)) return false
        getLocationInWindow(tmpLocation)
        return tmpRect.contains(
            (tmpLocation[0] + ev.x).toInt(),
            (tmpLocation[1] + ev.y).toInt(),
        )
    }

    /** MOVE/UP: forward by DOWN outcome; dismiss on UP only for a still list tap. */
    private fun deliverToList(ev: MotionEvent) {
        trackTap(ev)
        val rv = recyclerView
        // The list may detach mid-gesture; forwarding stops, but the UP can still dismiss.
        if (forwardToList && rv != null && rv.isAttachedToWindow) {
            forward(rv, ev, isDown = false)
        }
        if (ev.actionMasked == MotionEvent.ACTION_UP && !movedBeyondSlop && !listScrolled) {
            onDismissRequest()
        }
    }

    /** Watches whether this gesture from DOWN stayed as a tap or became a list gesture. */
    private fun trackTap(ev: MotionEvent) {
        if (movedBeyondSlop) return
        val action = ev.actionMasked
        // Lifting the original finger while others stay down ends the tap.
        if (action == MotionEvent.ACTION_POINTER_UP && ev.getPointerId(ev.actionIndex) == downPointerId) {
            movedBeyondSlop = true
            return
        }
        val index = ev.findPointerIndex(downPointerId)
        // The original pointer is absent from this event; keep the current state.
        if (index < 0) return
        val dx = ev.getX(index) - downX
        val dy = ev.getY(index) - downY
        // Euclidean distance; e.g. dx 6 and dy 8 give 10, which exceeds a slop of 8. Once true it
        // stays true for the gesture.
        movedBeyondSlop = hypot(dx, dy) > touchSlop
    }

    /**
     * Forwards a translated copy of [ev] to [rv]. When [isDown] is set, the copy
     * also goes through onInterceptTouchEvent first.
     */
    private fun forward(rv: RecyclerView, ev: MotionEvent, isDown: Boolean) {
        // A copy is offset so the original event keeps overlay coordinates; recycled even if the
        // list throws.
        val copy = MotionEvent.obtain(ev)
        try {
            copy.offsetLocation(listOffsetX, listOffsetY)
            // Only the DOWN passes through onInterceptTouchEvent, as it would when coming from a
            // parent, so the list records the start of the gesture.
            if (isDown) rv.onInterceptTouchEvent(copy)
            rv.onTouchEvent(copy)
        } finally {
            copy.recycle()
        }
    }

    /** Single end point for UP/CANCEL: remove scroll listener and notify [onGestureEnd]. */
    private fun endGesture() {
        recyclerView?.removeOnScrollListener(gestureScrollListener)
        forwardToList = false
        isGestureActive = false
        onGestureEnd?.invoke()
    }

    /** Where DOWN is delivered for the rest of one overlay-owned gesture. */
    private enum class Route { MENU, CHILD, LIST, DISMISS_ON_UP }
}
