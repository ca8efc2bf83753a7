package com.jalnoria.android.call.ui.tabletop

/** Rect in px. */
data class PxRect(val left: Int, val top: Int, val right: Int, val bottom: Int)
