package com.jalnoria.android.base.ui

import androidx.recyclerview.widget.RecyclerView

/** Jumps to the last item without the smooth-scroll animation. */
fun RecyclerView.noSmoothScrollToBottom() {
    val count = adapter?.itemCount ?: 0
    if (count > 0) scrollToPosition(count - 1)
}
