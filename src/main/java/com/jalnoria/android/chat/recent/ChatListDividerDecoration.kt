/*
 * Draws a one-pixel divider under each visible row when both that row and the next adapter row are
 * conversation rows, so dividers only ever appear between two conversation rows. The line is inset
 * from the text column start and from the row end. In right-to-left layouts the two insets swap
 * sides. The line follows the child's translation, so it moves with animated rows.
 */
package com.jalnoria.android.chat.recent

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ChatListDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    private val paint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, com.jalnoria.android.base.R.color.line)
        strokeWidth = 1f
    }
    /**
     * Insets are converted from dp once, at construction. For example, density 2.75 gives a 220 px
     * start inset and a 44 px end inset.
     */
    private val insetStartPx = (TEXT_COLUMN_START_DP * density).toInt()
    private val insetEndPx = (ROW_END_MARGIN_DP * density).toInt()

    /**
     * Drawing in onDrawOver places the lines above the child views rather than beneath them.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In right-to-left layouts the end inset goes on the left and the start inset on the
        // right, mirroring the text column.
        val leftBoundary = parent.paddingLeft.toFloat() + if (isRtl) insetEndPx else insetStartPx
        val rightBoundary = (parent.width - parent.paddingRight).toFloat() - if (isRtl) insetStartPx else insetEndPx

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Skips views with no adapter position, such as rows being removed, and skips the last
            // row, which has no following row.
            if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.itemCount) continue
            if (!isConversationRow(adapter, position) || !isConversationRow(adapter, position + 1)) continue

            // Subtracting half the stroke keeps the line inside the child's bottom edge, and
            // translationY keeps it attached while the row animates.
            val y = child.bottom + child.translationY - paint.strokeWidth / 2f
            c.drawLine(leftBoundary + child.translationX, y, rightBoundary + child.translationX, y, paint)
        }
    }

    // 会话类行（视图类型 2、3、4）之间才画分隔线
    private fun isConversationRow(adapter: RecyclerView.Adapter<*>, position: Int): Boolean {
        return when (adapter.getItemViewType(position)) {
            2, 3, 4 -> true
            else -> false
        }
    }

    private companion object {
        const val TEXT_COLUMN_START_DP = 80
        const val ROW_END_MARGIN_DP = 16
    }
}
