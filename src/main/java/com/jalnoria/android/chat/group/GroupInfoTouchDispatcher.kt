/*
 * Wraps the header binder as a (MotionEvent) -> Boolean function that returns the binder's
 * dispatch result.
 */
package com.jalnoria.android.chat.group

import android.view.MotionEvent

class GroupInfoTouchDispatcher(private val binder: GroupInfoHeaderBinder) : (MotionEvent) -> Boolean {

    override fun invoke(event: MotionEvent): Boolean {
        return binder.onDispatchTouchEvent(event)
    }
}
