package com.jalnoria.android.call.ui.actionbar

/** Window size in dp. */
data class CallWindowSizeDp(val width: Float, val height: Float)
