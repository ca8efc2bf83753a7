package com.jalnoria.android.call.layout

/** Grid solver options. */
internal data class GridOptions(
    val minCard: Double,
    val compact: Boolean,
    val scrollRows: Boolean,
    val whole: Boolean = false,
)
