package com.jalnoria.android.chat.recent

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.jalnoria.android.chat.R
import kotlin.math.abs

/**
 * A chat list row that slides its foreground (R.id.swipe_foreground) sideways to show the start
 * actions (swipe right) or end actions (swipe left) beneath it.
 */
class ChatListSwipeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var startTranslation = 0f
    private var dragging = false

    private val foreground: View? get() = findViewById(R.id.swipe_foreground)
    private val startActions: View? get() = findViewById(R.id.swipe_start_actions)
    private val endActions: View? get() = findViewById(R.id.swipe_end_actions)

    val isOpen: Boolean get() = (foreground?.translationX ?: 0f) != 0f

    fun close() {
        foreground?.animate()?.translationX(0f)?.setDuration(150)?.start()
    }

    /** A side that the row leaves out (gone) stays out. */
    private fun View.showIf(shown: Boolean) {
        if (visibility != GONE) visibility = if (shown) VISIBLE else INVISIBLE
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                startTranslation = foreground?.translationX ?: 0f
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val fg = foreground ?: return super.onTouchEvent(event)
        val maxRight = (startActions?.width ?: 0).toFloat()
        val maxLeft = -(endActions?.width ?: 0).toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                fg.translationX = (startTranslation + event.x - downX).coerceIn(maxLeft, maxRight)
                // Only the side being uncovered shows and takes touches: the other may reach under it.
                startActions?.showIf(fg.translationX > 0)
                endActions?.showIf(fg.translationX < 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Settles open on the side passed halfway, else closed.
                val t = fg.translationX
                val target = when {
                    maxRight > 0 && t > maxRight / 2 -> maxRight
                    maxLeft < 0 && t < maxLeft / 2 -> maxLeft
                    else -> 0f
                }
                fg.animate().translationX(target).setDuration(150).start()
                dragging = false
            }
        }
        return true
    }
}
