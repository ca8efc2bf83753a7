package com.jalnoria.android.chat.group

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Invoked for every touch the layout dispatches. Returning `true` turns the touch into a cancel
 * for the underlying view hierarchy.
 */
class TapPeekFrameLayout(context: Context) : FrameLayout(context) {

    var onPeek: ((MotionEvent) -> Boolean)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // With onPeek null, every touch passes through unchanged.
        if (onPeek?.invoke(ev) == true) {
            // The event is changed in place, so children receive ACTION_CANCEL and drop any
            // pending press.
            ev.action = MotionEvent.ACTION_CANCEL
        }
        return super.dispatchTouchEvent(ev)
    }
}
