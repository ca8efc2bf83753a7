/*
 * Builds a popup menu. ChativePopupView turns each item into a TextView row with its icon at the
 * start, and ChativePopupWindow puts that view in a focusable PopupWindow at a touch point. The
 * caller gets the PopupWindow back. A row tap only runs the item's onClick, so closing the popup
 * is up to that callback or the caller.
 */
package com.jalnoria.android.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** A vertical menu of [Item]s, each an icon and a label; [Item.onClick] runs on a tap. */
class ChativePopupView(context: Context, items: List<Item>) : LinearLayout(context) {

    class Item(
        val icon: Drawable?,
        val text: String,
        val textColor: Int? = null,
        val iconColor: Int? = null,
        val onClick: () -> Unit,
    )

    init {
        orientation = VERTICAL
        /**
         * This is 12dp in pixels. It sets each row's padding (doubled on the end side) and the gap
         * between icon and label.
         */
        val padding = (12 * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.WHITE)
        items.forEach { item ->
            addView(TextView(context).apply {
                text = item.text
                // Rows without a textColor are drawn in black.
                item.textColor?.let { setTextColor(it) } ?: setTextColor(Color.BLACK)
                // mutate keeps the tint from spreading to other users of the same drawable. The
                // tint is applied only when iconColor is set.
                item.icon?.mutate()?.also { icon -> item.iconColor?.let { icon.setTint(it) } }
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null)
                compoundDrawablePadding = padding
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding * 2, padding)
                setOnClickListener { item.onClick() }
            })
        }
    }
}

/** Shows a [ChativePopupView] where the user touched. */
object ChativePopupWindow {
    fun showAtTouchPosition(anchor: View, items: List<ChativePopupView.Item>, touchX: Int, touchY: Int): PopupWindow =
        PopupWindow(ChativePopupView(anchor.context, items), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            // A background drawable is set so that touches outside the focusable popup can close
            // it. It is transparent, so only the view's white shows.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = 8 * anchor.resources.displayMetrics.density
            // touchX and touchY are offsets from the top-start corner of the anchor's window, not
            // from the anchor view.
            showAtLocation(anchor, Gravity.TOP or Gravity.START, touchX, touchY)
        }
}
