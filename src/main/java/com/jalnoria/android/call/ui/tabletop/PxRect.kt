package com.jalnoria.android.call.ui.tabletop

/** Rect in px. */
internal data class PxRect(val left: Int, val top: Int, val right: Int, val bottom: Int)
