/*
 * Draws a vertical strip of letters and reports which letter the finger is over. reset stores the
 * list and clears the selection. updateSlots runs again on every layout: it asks SideBarLayout
 * which letters fit the real height, then derives slotHeight and contentTop. onDraw and
 * onTouchEvent both read those three values, so drawing and hit-testing agree on positions. A drag
 * maps each y to a letter index and, only when the index changes, highlights it, ticks haptic
 * feedback and notifies the listener. Lifting or cancelling clears the highlight.
 */
package com.jalnoria.android.base.widget.sideBar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.R
import kotlin.math.min
import kotlin.math.roundToInt

class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(letter: String)
    }

    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        onTouchingLetterChangedListener = listener
    }

    // === State ===

    private var letters: List<String> = emptyList()
    private var slots: List<SideBarSlot> = emptyList()
    /**
     * Index into letters, not into slots; -1 means nothing is highlighted.
     */
    private var chosen = -1

    // === Layout measurements ===

    private val maxTextSize = resources.getDimension(R.dimen.chat_sidebar_text_size_normal_default)
    private val preferredItemHeight = PREFERRED_ITEM_HEIGHT_DP * resources.displayMetrics.density
    private val minItemHeight = MIN_ITEM_HEIGHT_DP * resources.displayMetrics.density

    private var slotHeight = 0f
    private var contentTop = 0f

    private val normalColor = ContextCompat.getColor(context, R.color.t_info)
    private val selectedColor = ContextCompat.getColor(context, R.color.blue_200)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
    }

    // === Public API ===

    fun reset(letters: List<String>) {
        // List equality compares contents, so passing an equal list keeps the current selection
        // and skips relayout.
        if (this.letters == letters) return
        this.letters = letters
        chosen = -1
        // Recomputes with the current height at once; the requested layout runs it again with the
        // measured height.
        updateSlots()
        requestLayout()
        invalidate()
    }

    // === Measurement ===

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for the preferred height per letter: 26 letters at 16dp on a density-2 screen want
        // 832px plus padding, which resolveSize replaces with an exact height or caps at a smaller
        // limit.
        val desiredHeight = (letters.size * preferredItemHeight).roundToInt() +
            paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateSlots()
    }

    private fun updateSlots() {
        val availableHeight = (height - paddingTop - paddingBottom).toFloat()
        slots = SideBarLayout.slots(
            letterCount = letters.size,
            available = availableHeight,
            minItemHeight = minItemHeight
        )
        // Slots never grow past the preferred height: with 400px free and 10 slots at density 2,
        // 40px per slot is capped to 32px. The next line centers the 320px block, putting
        // contentTop 40px below the top padding.
        slotHeight = if (slots.isEmpty()) 0f else min(preferredItemHeight, availableHeight / slots.size)
        contentTop = paddingTop + (availableHeight - slotHeight * slots.size) / 2f
    }

    // === Drawing ===

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (slots.isEmpty()) return

        paint.textSize = min(maxTextSize, slotHeight * TEXT_TO_SLOT_RATIO)
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        // Moves the baseline so the glyph's vertical middle lands on the slot center.
        val baselineOffset = -(paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2f

        slots.forEachIndexed { i, slot ->
            val (text, isChosen) = when (slot) {
                is SideBarSlot.Letter -> letters[slot.index] to (slot.index == chosen)
                is SideBarSlot.Dot -> DOT to (chosen in slot.fromIndex..slot.toIndex)
            }
            paint.color = if (isChosen) selectedColor else normalColor
            paint.isFakeBoldText = isChosen
            val centerY = contentTop + slotHeight * (i + 0.5f)
            canvas.drawText(text, centerX, centerY + baselineOffset, paint)
        }
    }

    // === Touch handling ===

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (slots.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // Stops a scrolling parent from taking over the drag once it starts here.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                // The y is made relative to the slot block; letterIndexAt clamps it, so touches
                // above or below the block pick the first or last slot.
                val index = SideBarLayout.letterIndexAt(slots, slotHeight, event.y - contentTop)
                // Repeated moves within one letter do nothing, so feedback and the callback fire
                // once per letter.
                if (index >= 0 && index != chosen) {
                    chosen = index
                    performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                    onTouchingLetterChangedListener?.onTouchingLetterChanged(letters[index])
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                chosen = -1
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                chosen = -1
                invalidate()
                performClick()
                return true
            }
        }
        // Any other action is still consumed.
        return true
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private companion object {
        const val DOT = "•"
        const val PREFERRED_ITEM_HEIGHT_DP = 16f
        const val MIN_ITEM_HEIGHT_DP = 12f
        const val TEXT_TO_SLOT_RATIO = 0.8f
    }
}
