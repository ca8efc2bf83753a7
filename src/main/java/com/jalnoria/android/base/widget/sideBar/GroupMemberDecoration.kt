/*
 * Draws sticky section headers over a RecyclerView from group ids and label text supplied by a
 * DecorationCallback. getItemOffsets reserves a band of topGap pixels above the first item of each
 * group and above every item whose group id is 0. onDrawOver paints a filled band with the
 * upper-cased label over that space. The header of the topmost visible group stays pinned to the
 * top of the list and is pushed up when its group's last item scrolls past. Negative group ids get
 * neither space nor header.
 */
package com.jalnoria.android.base.widget.sideBar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.R
import com.jalnoria.android.base.utils.application
import java.util.Locale
import kotlin.math.max

class GroupMemberDecoration(context: Context, private val callback: DecorationCallback) : RecyclerView.ItemDecoration() {

    private val paint: Paint
    private val fontMetrics: Paint.FontMetrics
    private val textPaint: TextPaint
    private val topGap: Int

    init {
        paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.bg2)
        }
        fontMetrics = Paint.FontMetrics()
        textPaint = TextPaint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.t_primary)
            textSize = (14 * application.resources.displayMetrics.density).toInt().toFloat()
            // Metrics are read after textSize is set, so they describe the text actually drawn.
            getFontMetrics(fontMetrics)
            textAlign = Paint.Align.LEFT
        }
        // 32dp truncated to whole pixels, e.g. 96 at density 3 or 84 at density 2.625; used both
        // as the reserved offset and as the band height.
        topGap = (32 * application.resources.displayMetrics.density).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val groupId = callback.getGroupId(position)
        // Negative ids keep the offset left by super.
        if (groupId < 0) return

        if (groupId == 0L || isFirstInGroup(position)) {
            outRect.top = topGap
        } else {
            outRect.top = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }

    private fun isFirstInGroup(pos: Int): Boolean {
        if (pos == 0) {
            return true
        } else {
            val prevGroupId = callback.getGroupId(pos - 1)
            val groupId = callback.getGroupId(pos)
            return prevGroupId != groupId
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val itemCount = state.itemCount
        val childCount = parent.childCount
        val left = parent.paddingLeft.toFloat()
        val right = parent.width.toFloat() - parent.paddingRight.toFloat()
        val textHeight = textPaint.textSize
        val textBase = textHeight + fontMetrics.descent

        // Starts at -1 so the first visible child with a non-negative id always draws its header;
        // later children draw only when their id differs from the child above.
        var previousGroup: Long = -1
        var groupId: Long

        for (layoutPos in 0 until childCount) {
            val child = parent.getChildAt(layoutPos)
            val adapterPos = parent.getChildAdapterPosition(child)
            groupId = callback.getGroupId(adapterPos)
            val lastGroup = previousGroup
            previousGroup = groupId
            if (groupId < 0 || lastGroup == groupId) continue

            var textLine = callback.getGroupRoleText(adapterPos).uppercase(Locale.getDefault())

            if (TextUtils.isEmpty(textLine)) continue

            val childBottom = child.bottom
            // Pins the band's bottom edge at topGap once the child has scrolled above it, so the
            // band spans 0 to topGap.
            var top = max(topGap, child.top).toFloat()
            val nextPos = adapterPos + 1
            // When this child is the last of its group and its bottom has passed above that edge,
            // the band follows the bottom instead; with topGap 96 and bottom 40 the band runs from
            // -56 to 40, sliding out as the next header arrives.
            if (nextPos < itemCount && callback.getGroupId(nextPos) != groupId
                && childBottom.toFloat() < top
            ) {
                top = childBottom.toFloat()
            }

            c.drawRect(left, top - topGap, right, top, paint)
            // Text starts at a fixed 16dp and sits on a baseline 10dp above the band's bottom.
            val textX = (16 * application.resources.displayMetrics.density).toInt().toFloat()
            val textY = top - (10 * application.resources.displayMetrics.density).toInt()
            c.drawText(textLine, textX, textY, textPaint)
        }

    }

    /**
     * Supplies the group id and the header text for each position.
     */
    interface DecorationCallback {
        fun getGroupId(position: Int): Long

        fun getGroupRoleText(position: Int): String
    }
}
