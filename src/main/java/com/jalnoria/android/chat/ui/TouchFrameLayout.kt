/*
 * Watches the touch events of its children and turns a gesture into a long click once 300 ms have
 * passed since ACTION_DOWN. ACTION_DOWN records the time and keeps the default interception. A
 * later event past 300 ms calls the listener and intercepts the rest of the gesture.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Date

/**
 * 拦截子控件onTouchEvent传来的事件，处理长按事件
 */
class TouchFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private var longClickListener: OnLongClickListener? = null
    var time: Long = 0

    fun setLongClickListener(onLongClickListener: OnLongClickListener?) {
        longClickListener = onLongClickListener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            time = Date().time
            return super.onInterceptTouchEvent(ev)
        }
        // An ACTION_UP at 350 ms also qualifies, so a slow tap fires the listener too.
        if (Date().time - time >= 300) {
            longClickListener?.onLongClick(this)
            return true
        } else {
            return false
        }
    }
}
