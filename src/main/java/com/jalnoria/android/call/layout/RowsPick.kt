package com.jalnoria.android.call.layout

/** A candidate row arrangement and its metrics. */
internal class RowsPick(
    val mask: Int, val rows: Int, val area: Double, val minH: Double, val mean: Double,
    val rises: Int,
)
