// Stand-in for SmartRefreshLayout (io.github.scwang90 refresh-layout-kernel, not served here): a
// container whose content, pulled down past a threshold while it is scrolled to its top, starts a
// refresh that the listener runs and finishRefresh() ends. No header animation is drawn.
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun interface OnRefreshListener {
        fun onRefresh(refreshLayout: SmartRefreshLayout)
    }

    private var enableRefresh = true
    private var listener: OnRefreshListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val triggerDistance = resources.displayMetrics.density * TRIGGER_DP
    private var downY = 0f

    var isRefreshing = false
        private set

    fun setEnableRefresh(enabled: Boolean): SmartRefreshLayout = apply { enableRefresh = enabled }

    fun setOnRefreshListener(listener: OnRefreshListener): SmartRefreshLayout = apply { this.listener = listener }

    /** Starts a refresh as a pull would; false when refresh is off or one is running. */
    fun autoRefresh(): Boolean {
        if (!enableRefresh || isRefreshing) return false
        isRefreshing = true
        listener?.onRefresh(this)
        return true
    }

    fun finishRefresh(): SmartRefreshLayout = apply { isRefreshing = false }

    private fun contentAtTop(): Boolean = (0 until childCount).none { getChildAt(it).canScrollVertically(-1) }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> return enableRefresh && !isRefreshing && ev.y - downY > touchSlop && contentAtTop()
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_UP -> if (event.y - downY >= triggerDistance) autoRefresh()
        }
        return enableRefresh
    }

    private companion object {
        const val TRIGGER_DP = 64f
    }
}
