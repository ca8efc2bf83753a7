package com.jalnoria.android.call.layout

//  A single candidate arrangement of cells into rows.
//   rows      — per row, the cell indices in left-to-right order
//   heights   — cell height per row
//   onFirst   — placement option used for the first row
//   H, minW   — span summary for scoring
internal class Arrangement(
    val rows: List<List<Int>>,
    val heights: List<Double>,
    val onFirst: Int,
    val H: Double,
    val minW: Double,
)
