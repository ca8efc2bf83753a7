/*
 * Draws a 3x3 dot grid and follows a finger across it. onSizeChanged fills the dot centres in
 * PatternGrid and builds a LegacyPatternTracker sized to one cell. onTouchEvent feeds the tracker
 * down and move points. onDraw paints the joined dots, the lines between them, and a line to the
 * finger. Touches are ignored until the first size change has created a tracker. The error flag
 * draws everything red until the next touch down or clear.
 */
package com.jalnoria.android.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * A 3x3 unlock pattern: dots laid out by [PatternGrid], touches followed by
 * [LegacyPatternTracker]. When the finger lifts, [onPatternComplete] gets the dot ids in the
 * order they were joined (row by row, 0..8).
 */
class PatternLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var onPatternComplete: ((List<Int>) -> Unit)? = null

    private val grid = PatternGrid(DOTS)
    private var tracker: LegacyPatternTracker? = null
    private var error = false
    /**
     * A negative fingerX means no trailing line to the finger is drawn.
     */
    private var fingerX = -1f
    private var fingerY = -1f
    private var dotRadius = 0f

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = SELECTED }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = SELECTED
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /** Marks the drawn pattern as wrong (drawn in red) until the next touch or [clear]. */
    fun showError() {
        error = true
        invalidate()
    }

    fun clear() {
        error = false
        tracker?.reset()
        fingerX = -1f
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The grid is a centred square on the shorter side. For example, a 300x500 view gives side
        // 300, cell 100, left 0 and top 100, so dot 4 (row 1, column 1) sits at (150, 250).
        val side = min(w, h).toFloat()
        val cell = side / DOTS
        val left = (w - side) / 2f
        val top = (h - side) / 2f
        for (id in 0 until grid.size) {
            grid.centerX[id] = left + cell * (grid.column(id) + 0.5f)
            grid.centerY[id] = top + cell * (grid.row(id) + 0.5f)
        }
        // The dot radius is a tenth of a cell and the line width half of that: 10 and 5 px for a
        // 100 px cell.
        dotRadius = cell / 10f
        linePaint.strokeWidth = dotRadius / 2f
        // A new tracker is built on every size change, so any pattern in progress is dropped. It
        // gets a third, two fifths and all of a cell as lengths.
        tracker = LegacyPatternTracker(grid, cell / 3f, cell / 2.5f, cell)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tracker = tracker ?: return false
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                error = false
                tracker.down(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> tracker.move(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                // The lift point goes to the tracker as a move before the pattern is read.
                tracker.move(event.x, event.y)
                fingerX = -1f
                invalidate()
                // A copy is passed, so later changes in the tracker don't alter what the listener
                // got. A touch that joined no dot reports nothing.
                if (tracker.selected.isNotEmpty()) onPatternComplete?.invoke(tracker.selected.toList())
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                clear()
                return true
            }
        }
        // Down and move events fall through to here, which records the finger position for the
        // trailing line.
        fingerX = event.x
        fingerY = event.y
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val color = if (error) ERROR else SELECTED
        selectedPaint.color = color
        linePaint.color = color
        val selected = tracker?.selected.orEmpty()
        for (i in 1 until selected.size) {
            val a = selected[i - 1]
            val b = selected[i]
            canvas.drawLine(grid.centerX[a], grid.centerY[a], grid.centerX[b], grid.centerY[b], linePaint)
        }
        // The trailing line starts at the last joined dot and is drawn only while a finger is down
        // and some dot is joined.
        if (fingerX >= 0 && selected.isNotEmpty()) {
            val last = selected.last()
            canvas.drawLine(grid.centerX[last], grid.centerY[last], fingerX, fingerY, linePaint)
        }
        for (id in 0 until grid.size) {
            val paint = if (id in selected) selectedPaint else dotPaint
            canvas.drawCircle(grid.centerX[id], grid.centerY[id], dotRadius, paint)
        }
    }

    private companion object {
        const val DOTS = 3
        val SELECTED = Color.rgb(0x1E, 0x6F, 0xE8)
        val ERROR = Color.rgb(0xE5, 0x39, 0x35)
    }
}
