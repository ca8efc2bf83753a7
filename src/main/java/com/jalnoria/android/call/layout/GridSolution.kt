package com.jalnoria.android.call.layout

/**
 * Result of picking a grid for a number of cards.
 *
 * @property cols Chosen column count.
 * @property rows Total rows required.
 * @property card Card size.
 * @property fits Whether the cards fit.
 */
data class GridSolution(val cols: Int, val rows: Int, val card: Size, val fits: Boolean)
