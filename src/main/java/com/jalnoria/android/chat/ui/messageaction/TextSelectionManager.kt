package com.jalnoria.android.chat.ui.messageaction

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isInvisible

/**
 * Tracks the selection of a selectable text bubble and reports the screen rows of its start and
 * end, which anchor the selection menu. Handle drags are reported through [HandleDragCallback].
 */
class TextSelectionManager(private val textView: TextView) {

    interface HandleDragCallback {
        fun onHandleDrag(screenY: Float, isStart: Boolean)
        fun onHandleDragStarted(isStart: Boolean)
        fun onHandleDragEnd()
    }

    var dragCallback: HandleDragCallback? = null

    /** Called after each change of the selection (a handle, [selectAll]) and each layout of its text. */
    var onSelectionChanged: (() -> Unit)? = null

    private val highlight = BackgroundColorSpan(textView.highlightColor)
    private val handleSize = (HANDLE_DP * textView.resources.displayMetrics.density).toInt()
    private val handles = listOf(handle(isStart = true), handle(isStart = false))
    private var host: ViewGroup? = null
    private var source: String? = null
    private var range = 0 to 0

    /** The selection stays on the text when the bubble is bound again to the same text (a list refresh). */
    private val rebound = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            if (s.toString() == source) mark(s)
        }
    }
    private val relaid = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        placeHandles()
        onSelectionChanged?.invoke()
    }

    val hasSelection: Boolean get() = textView.selectionStart in 0 until textView.selectionEnd

    val selectedText: String get() = if (hasSelection) textView.text.substring(textView.selectionStart, textView.selectionEnd) else ""

    /** Screen rects of the rows holding the selection start and end, each with its handle under it; null where a row is scrolled out of sight. */
    val visibleHandleRowRects: SelectionRowRects
        get() {
            if (!hasSelection) return SelectionRowRects.NONE
            return SelectionRowRects(rowRect(textView.selectionStart)?.withHandle(), rowRect(textView.selectionEnd)?.withHandle())
        }

    private fun Rect.withHandle() = apply { bottom += handleSize }

    private fun rowRect(offset: Int): Rect? {
        val layout = textView.layout ?: return null
        val line = layout.getLineForOffset(offset)
        val loc = IntArray(2)
        textView.getLocationOnScreen(loc)
        val left = loc[0] + textView.totalPaddingLeft
        val top = loc[1] + textView.totalPaddingTop + layout.getLineTop(line)
        val rect = Rect(left + layout.getLineLeft(line).toInt(), top, left + layout.getLineRight(line).toInt(), loc[1] + textView.totalPaddingTop + layout.getLineBottom(line))
        val visible = Rect()
        if (!textView.getGlobalVisibleRect(visible) || rect.bottom <= visible.top || rect.top >= visible.bottom) return null
        return rect
    }

    /** Selects the whole text and puts its two handles on [host], the layer over the list that takes their touches. */
    fun start(host: ViewGroup) {
        this.host = host
        handles.forEach { host.addView(it, FrameLayout.LayoutParams(handleSize, handleSize)) }
        source = textView.text.toString()
        range = 0 to textView.text.length
        textView.addTextChangedListener(rebound)
        textView.addOnLayoutChangeListener(relaid)
        // Set again with a watcher on, the view keeps an editable copy of its text, which takes a selection.
        textView.text = textView.text
    }

    fun selectAll() = select(0, textView.text.length)

    /** Drops the selection, its highlight and its handles. */
    fun stop() {
        textView.removeTextChangedListener(rebound)
        textView.removeOnLayoutChangeListener(relaid)
        (textView.text as? Spannable)?.let { it.removeSpan(highlight); Selection.removeSelection(it) }
        handles.forEach { host?.removeView(it) }
        host = null
    }

    private fun select(start: Int, end: Int) {
        range = start to end
        mark(textView.text as? Spannable ?: return)
        placeHandles()
        onSelectionChanged?.invoke()
    }

    private fun mark(text: Spannable) {
        Selection.setSelection(text, range.first, range.second)
        text.setSpan(highlight, range.first, range.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Puts each handle under its end of the selection (hidden while that row is out of sight); again after the list moves. */
    fun placeHandles() {
        val host = host ?: return
        val layout = textView.layout
        val rows = if (hasSelection) SelectionRowRects(rowRect(textView.selectionStart), rowRect(textView.selectionEnd)) else SelectionRowRects.NONE
        val hostAt = IntArray(2).also(host::getLocationOnScreen)
        val textAt = IntArray(2).also(textView::getLocationOnScreen)
        listOf(rows.start to textView.selectionStart, rows.end to textView.selectionEnd).forEachIndexed { i, (row, offset) ->
            handles[i].isInvisible = row == null || layout == null
            if (row == null || layout == null) return@forEachIndexed
            val x = textAt[0] + textView.totalPaddingLeft + layout.getPrimaryHorizontal(offset)
            handles[i].translationX = x - hostAt[0] - handleSize / 2f
            handles[i].translationY = (row.bottom - hostAt[1]).toFloat()
        }
    }

    /** A round handle: dragged, it moves its end of the selection to the character under the finger (never past the other end). */
    @SuppressLint("ClickableViewAccessibility")
    private fun handle(isStart: Boolean) = View(textView.context).apply {
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(HANDLE_COLOR) }
        isInvisible = true
        var grabDy = 0f
        setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The finger's height over the handle is kept, so the text under it is the row the handle hangs from.
                    grabDy = event.rawY - (rowRect(if (isStart) textView.selectionStart else textView.selectionEnd)?.centerY() ?: event.rawY.toInt())
                    dragCallback?.onHandleDragStarted(isStart)
                }
                MotionEvent.ACTION_MOVE -> {
                    moveEnd(isStart, event.rawX, event.rawY - grabDy)
                    dragCallback?.onHandleDrag(event.rawY, isStart)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragCallback?.onHandleDragEnd()
            }
            true
        }
    }

    private fun moveEnd(isStart: Boolean, screenX: Float, screenY: Float) {
        val at = IntArray(2).also(textView::getLocationOnScreen)
        val offset = textView.getOffsetForPosition(screenX - at[0], screenY - at[1]).takeIf { it >= 0 } ?: return
        val start = textView.selectionStart
        val end = textView.selectionEnd
        if (isStart) select(offset.coerceAtMost(end - 1), end) else select(start, offset.coerceAtLeast(start + 1))
    }

    private companion object {
        const val HANDLE_DP = 20
        const val HANDLE_COLOR = 0xFF4C8DF6.toInt()
    }
}
