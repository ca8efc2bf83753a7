/*
 * Draws sticky group headers over a RecyclerView in the same way as GroupMemberDecoration, with
 * three differences. The band color can be passed in, the band leaves room for a vertical
 * scrollbar on whichever side it sits, and each header can show an icon before its text.
 * getItemOffsets reserves topGap pixels above the first item of each group and above every item of
 * group 0. onDrawOver walks the visible children and draws one band per run of equal group ids,
 * pinned to the top and pushed up by the following group. Labels are upper-cased only when one
 * character long.
 */
package com.jalnoria.android.base.widget.sideBar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.R
import com.jalnoria.android.base.utils.application
import java.util.Locale
import kotlin.math.max

/**
 * 文件描述：RecyclerView分组条目Decoration
 */
class SectionDecoration(
    context: Context,
    private val callback: DecorationCallback,
    bandColor: Int = ContextCompat.getColor(context, R.color.bg3),
) : RecyclerView.ItemDecoration() {

    private val paint: Paint
    private val fontMetrics: Paint.FontMetrics
    private val textPaint: TextPaint
    private val topGap: Int

    init {
        paint = Paint().apply {
            color = bandColor
        }
        fontMetrics = Paint.FontMetrics()
        textPaint = TextPaint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.t_primary)
            textSize = (14 * application.resources.displayMetrics.density).toInt().toFloat()
            getFontMetrics(fontMetrics)
            textAlign = Paint.Align.LEFT
        }
        // 32dp truncated to whole pixels; serves both as the offset above a group's first item and
        // as the band height.
        topGap = (32 * application.resources.displayMetrics.density).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val groupId = callback.getGroupId(position)
        if (groupId < 0) return
        // Every item of group 0 gets the gap, not only the first one.
        if (groupId == 0L || isFirstInGroup(position)) {
            outRect.top = topGap
        } else {
            outRect.top = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }

    /**
     * 判断是不是组中的第一个位置
     *
     * 由Adapter提供的信息
     * @return true, 是组中第一个位置
     */
    private fun isFirstInGroup(pos: Int): Boolean {
        return if (pos == 0) true
        else callback.getGroupId(pos - 1) != callback.getGroupId(pos)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val itemCount = state.itemCount
        val childCount = parent.childCount

        // check for opposite scroll bar.
        val barPos = parent.verticalScrollbarPosition
        val naturalOrder =
            barPos == View.SCROLLBAR_POSITION_LEFT || (barPos != View.SCROLLBAR_POSITION_RIGHT && parent.layoutDirection == View.LAYOUT_DIRECTION_RTL)
        // With a non-zero scrollbar width rtl equals naturalOrder, meaning the bar is on the left;
        // bar LEFT with width 10 gives left = paddingLeft + 10 and right = width - paddingRight,
        // while bar RIGHT keeps left at paddingLeft and takes 10 off right. With width 0 the flip
        // changes nothing, since nothing is added or subtracted.
        val rtl =
            naturalOrder xor (parent.verticalScrollbarWidth == 0)
        val left = parent.paddingLeft + if (rtl) parent.verticalScrollbarWidth else 0
        val right = parent.width - parent.paddingRight - if (rtl) 0 else parent.verticalScrollbarWidth

        val textHeight = textPaint.textSize
        val textBase = textHeight + fontMetrics.descent

        // -1 lets the first visible child with a non-negative id draw its header; after that a
        // child draws only when its id differs from the one above it.
        var previousGroup: Long = -1
        var groupId: Long
        for (layoutPos in 0 until childCount) {
            val child = parent.getChildAt(layoutPos)
            val adapterPos = parent.getChildAdapterPosition(child)
            groupId = callback.getGroupId(adapterPos)
            val lastGroup = previousGroup
            previousGroup = groupId
            if (groupId < 0 || lastGroup == groupId) continue
            var textLine = callback.getGroupFirstLine(adapterPos)
            // Longer labels keep their case.
            if (textLine.length == 1) textLine = textLine.uppercase(Locale.getDefault())
            if (TextUtils.isEmpty(textLine)) continue
            val childBottom = child.bottom
            // Band bottom is held at topGap while the group's first child is scrolled above it,
            // and drops to the child's bottom when that child ends its group and has moved higher,
            // so the next header pushes this one out.
            var top = max(topGap, child.top).toFloat()
            if (adapterPos + 1 < itemCount && callback.getGroupId(adapterPos + 1) != groupId && childBottom.toFloat() < top)
                top = childBottom.toFloat()
            c.drawRect(left.toFloat(), top - topGap, right.toFloat(), top, paint)
            // Baseline for the label, 10dp above the band's bottom edge.
            val textRender = top - (10 * application.resources.displayMetrics.density).toInt()
            val groupIcon = callback.getGroupIcon(adapterPos)
            if (groupIcon != null) {
                val iconSize = (14 * application.resources.displayMetrics.density).toInt()
                val paddingStart = (16 * application.resources.displayMetrics.density).toInt()
                val gap = (6 * application.resources.displayMetrics.density).toInt()
                // Center the icon vertically on the header text line.
                val anchorY = textRender
                // ascent is negative and descent positive, so their mean is the offset from the
                // baseline to the middle of the glyph box; ascent -40 and descent 10 put the
                // center 15px above the baseline.
                val centerY = anchorY + (fontMetrics.ascent + fontMetrics.descent) / 2f
                val iconTop = (centerY - iconSize / 2f).toInt()
                groupIcon.setBounds(paddingStart, iconTop, paddingStart + iconSize, iconTop + iconSize)
                groupIcon.draw(c)
                // The label moves right by the icon width plus a 6dp gap, i.e. 16 + 14 + 6 = 36dp
                // from the left edge.
                val textX = (paddingStart + iconSize + gap).toFloat()
                c.drawText(textLine, textX, textRender, textPaint)
            } else {
                c.drawText(textLine, (16 * application.resources.displayMetrics.density).toInt().toFloat(), textRender, textPaint)
            }
        }
    }

    /**
     * Supplies the group id, header text and optional header icon for each position.
     */
    interface DecorationCallback {

        fun getGroupId(position: Int): Long

        fun getGroupFirstLine(position: Int): String

        /**
         * The default null draws the label alone at 16dp.
         */
        fun getGroupIcon(position: Int): Drawable? = null
    }
}
