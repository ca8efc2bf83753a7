package com.jalnoria.android.call.layout

/** Pager state and the area it occupies. */
data class Pager(val page: Int, val pages: Int, val later: Int, val area: Rect)
