/*
 * Gives pixel sizes for chat content. The container width comes from walking up the view's
 * ancestors, the content width caps that at a dimension resource, and the height is the screen
 * height.
 */
package com.jalnoria.android.chat.widget

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnoria.android.chat.R

/**
 * A MATCH_PARENT RecyclerView measured at 1080 px with 16 px padding on each side returns 1048 px.
 * Ancestors with zero measured width, such as before layout, are skipped.
 */
fun View.chatContainerWidthPx(): Int {
    var parentView = parent as? ViewGroup

    // A MATCH_PARENT RecyclerView ancestor wins; otherwise the nearest MATCH_PARENT ancestor is used.
    var exactParentWidth = 0

    while (parentView != null) {
        val layoutParams = parentView.layoutParams
        if (layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            val measuredWidth = parentView.measuredWidth - parentView.paddingLeft - parentView.paddingRight
            if (measuredWidth > 0) {
                when (parentView) {
                    is RecyclerView -> return measuredWidth
                    else -> {
                        if (exactParentWidth == 0) {
                            exactParentWidth = measuredWidth
                        }
                    }
                }
            }
        }
        parentView = parentView.parent as? ViewGroup
    }
    // When no MATCH_PARENT ancestor has a positive measured width, the screen width is used
    // instead.
    if (exactParentWidth > 0) {
        return exactParentWidth
    }
    return resources.displayMetrics.widthPixels
}

/**
 * For a container of 1048 px and a maximum that resolves to 600 px, the result is 600 px.
 */
fun View.chatContentWidthPx(): Int = minOf(
    chatContainerWidthPx(),
    resources.getDimensionPixelSize(R.dimen.chat_content_max_width)
)

fun View.chatContentHeightPx(): Int {
    return resources.displayMetrics.heightPixels
}
