package com.jalnoria.android.call.layout

/**
 * The page defaults describe an unpaged grid: one page, no tiles elsewhere.
 */
data class GridInfo(
    val cols: Int,
    val rows: Int,
    val card: Size,
    val scroll: Boolean,
    val visibleCount: Int,
    val contentHeight: Double,
    val adaptive: Boolean,
    val page: Int = 0,   // which page this plan shows (paged grid); 0 otherwise
    val pages: Int = 1,  // total pages
    val later: Int = 0,  // tiles across the whole deck not on this page
)
